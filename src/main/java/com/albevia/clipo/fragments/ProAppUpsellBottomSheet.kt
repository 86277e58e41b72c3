package com.albevia.clipo.fragments

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.github.albevia.starter.util.IntentUtils
import com.github.albevia.uibasics.views.UITextView

/**
 * Shown for a feature of the pro app: it only leads to the pro app's store page.
 */
class ProAppUpsellBottomSheet : ThemedBottomSheet() {
  override fun getLayout(): Int = R.layout.bottom_sheet_pro_upsell

  override fun setupViews(dialog: Dialog) {
    dialog.findViewById<View>(R.id.install_pro).setOnClickListener {
      IntentUtils.openAppPlayStore(it.context, "com.albevia.clipo.pro")
      dismiss()
    }

    val close = dialog.findViewById<TextView>(R.id.continue_anyways)
    close.setOnClickListener { dismiss() }
    close.setTextColor(ClipoApp.clipoTheme.hintTextColor)
    dialog.findViewById<TextView>(R.id.title).setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    listOf(R.id.description_1, R.id.description_2).forEach {
      dialog.findViewById<UITextView>(it).setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
      dialog.findViewById<UITextView>(it).setImageTint(ClipoApp.clipoTheme.tertiaryTextColor)
    }
  }
}
