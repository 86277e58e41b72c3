/*
 * A bottom sheet, built through ThemedBottomSheet's setupDialog, that fills the about text with
 * the app's version name and colours the title and text from the current app theme.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.widget.TextView
import com.albevia.clipo.BuildConfig
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R

class AboutUsBottomSheet : ThemedBottomSheet() {
  override fun getLayout(): Int = R.layout.bottom_sheet_about_us

  override fun setupViews(dialog: Dialog) {
    val title = dialog.findViewById<TextView>(R.id.title)
    val text = dialog.findViewById<TextView>(R.id.about_text)
    text.text = getString(R.string.about_us_text, BuildConfig.VERSION_NAME)
    title.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    text.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
  }
}
