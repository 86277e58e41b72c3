/*
 * Offers the pro app in a themed bottom sheet with two exits. The install button opens the Play
 * Store page for com.albevia.clipo.pro and closes the sheet. The continue button runs onContinue
 * and then closes it. Every text and icon color comes from ClipoApp.clipoTheme at setup time. The
 * class is open so that subclasses can override onContinue.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.GoogleLoginActivity
import com.github.albevia.starter.util.IntentUtils
import com.github.albevia.uibasics.views.UITextView

open class ProAppSuggestionBottomSheet : ThemedBottomSheet() {
  override fun getLayout(): Int = R.layout.bottom_sheet_pro_upsell

  override fun setupViews(dialog: Dialog) {
    dialog.findViewById<View>(R.id.install_pro).setOnClickListener {
      IntentUtils.openAppPlayStore(it.context, "com.albevia.clipo.pro")
      dismiss()
    }

    val close = dialog.findViewById<TextView>(R.id.continue_anyways)
    // Continuing without pro goes on as onContinue says, then closes this sheet.
    close.setOnClickListener {
      onContinue(it.context)
      dismiss()
    }
    close.setTextColor(ClipoApp.clipoTheme.hintTextColor)
    // A light theme picks the drawable whose name ends in _dark, and a dark theme picks the plain
    // one.
    close.setBackgroundResource(
        if (ClipoApp.clipoTheme.isLightTheme) {
          R.drawable.ios_circular_bordered_background_dark
        } else {
          R.drawable.ios_circular_bordered_background
        }
    )

    val icon = dialog.findViewById<ImageView>(R.id.clipo_icon)
    val title = dialog.findViewById<TextView>(R.id.title)
    // Each UITextView takes both a text color and an image tint, and both are set to the tertiary
    // color.
    val description1 = dialog.findViewById<UITextView>(R.id.description_1)
    val description2 = dialog.findViewById<UITextView>(R.id.description_2)

    icon.setColorFilter(ClipoApp.clipoTheme.secondaryTextColor)
    title.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)

    description1.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    description1.setImageTint(ClipoApp.clipoTheme.tertiaryTextColor)

    description2.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    description2.setImageTint(ClipoApp.clipoTheme.tertiaryTextColor)
  }

  /** Continuing without pro goes to the login screen through openIfPossible. */
  open fun onContinue(context: Context) {
    // This is the fragment's own startActivity, so the sheet must still be attached; the click
    // handler calls it before dismiss.
    startActivity(GoogleLoginActivity.openIfPossible(context))
  }
}
