package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.support.v4.content.ContextCompat
import com.albevia.clipo.R

/**
 * The app the share action sends to; the first row, with no package, means none.
 */
class SpecificShareOptionSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): List<Option> {
    val selected = getDefaultShare()
    val none = AppItem(ctxt.getString(R.string.no_app_chosen), "", ContextCompat.getDrawable(ctxt, R.drawable.help_icon)!!)
    return (listOf(none) + specificShares(ctxt)).map {
      DrawableOption(it.appName, it.packageName, it.icon, {
        setDefaultShare(it.packageName)
        reset(dialog)
      }, selected == it.packageName)
    }
  }
}
