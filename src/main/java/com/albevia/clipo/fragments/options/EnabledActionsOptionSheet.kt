package com.albevia.clipo.fragments.options

import android.app.Dialog

/**
 * One switch per action; each row stores its own preference.
 */
class EnabledActionsOptionSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): List<Option> = actionOptions(ctxt)
}
