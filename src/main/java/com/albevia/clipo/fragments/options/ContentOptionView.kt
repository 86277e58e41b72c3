/*
 * Inflates the shared icon-row layout for a ContentOption and sets its title and subtitle from
 * string resources. A tap anywhere on the row runs the option's action. A check mark, tinted with
 * the theme accent color, appears only when the option is checked.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible

data class ContentOptionView(val context: Context, val option: ContentOption) {
  val contentView: View = View.inflate(context, R.layout.item_option_icon, null)
  init {
    val icon: ImageView = contentView.findViewById(R.id.icon)
    val title: TextView = contentView.findViewById(R.id.title)
    val subtitle: TextView = contentView.findViewById(R.id.subtitle)
    val active: ImageView = contentView.findViewById(R.id.active)

    title.setText(option.title)
    subtitle.setText(option.subtitle)
    // ContentOption has no image, so this passes false to isVisible for the layout's icon slot.
    isVisible(icon, false)
    contentView.setOnClickListener { option.action() }
    isVisible(active, option.isChecked)

    val clipoTheme = ClipoApp.clipoTheme
    title.setTextColor(clipoTheme.secondaryTextColor)
    subtitle.setTextColor(clipoTheme.tertiaryTextColor)
    icon.setColorFilter(clipoTheme.tertiaryTextColor)
    active.setColorFilter(clipoTheme.accentColor)
  }
}
