package com.albevia.clipo.fragments.options

import android.app.Dialog
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.utils.PrefKeys

/**
 * Stores the position of the chosen engine in allSearchItems().
 */
class SearchEnginePickerSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): List<Option> {
    val selected = ClipoApp.store.get(PrefKeys.DEFAULT_SEARCH.name, 0)
    return allSearchItems().mapIndexed { index, item ->
      IconOption(
          ctxt.getString(item.searchEngineName),
          item.domain,
          item.searchEngineLogo,
          onClick = {
            ClipoApp.store.put(PrefKeys.DEFAULT_SEARCH.name, index)
            // The web-search handler keeps the engine it was built with.
            ActionUtils.resetSome()
            reset(dialog)
          },
          isChecked = selected == index)
    }
  }
}
