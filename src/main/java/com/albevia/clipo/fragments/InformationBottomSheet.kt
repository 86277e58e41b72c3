/*
 * Shows one InformationBottomSheetItem in a themed bottom sheet: an optional icon,
 * markdown-rendered text and an action button that runs the item's callback. information must be
 * set before the views are built, since setupViews reads it only once.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible
import ru.noties.markwon.Markwon

class InformationBottomSheet: ThemedBottomSheet() {

  var information = InformationBottomSheetItem()

  override fun getLayout(): Int = R.layout.bottom_sheet_information

  override fun setupViews(dialog: Dialog) {
    val icon = dialog.findViewById<ImageView>(R.id.informationIcon)
    val text = dialog.findViewById<TextView>(R.id.informationText)
    val action = dialog.findViewById<TextView>(R.id.informationAction)

    // An icon of 0 is the item's default and hides the image.
    if (information.icon == 0) {
      icon.isVisible(false)
    } else {
      icon.setImageResource(information.icon)
    }

    text.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    Markwon.create(requireContext()).setMarkdown(text, information.text)

    action.setText(information.action)
    // The sheet is not dismissed here, so closing is left to actionClick.
    action.setOnClickListener { information.actionClick() }
  }
}
