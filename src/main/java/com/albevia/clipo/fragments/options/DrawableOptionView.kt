/*
 * Inflates the same icon-row layout as ContentOptionView, but fills it from a DrawableOption. It
 * sets a plain-text title and subtitle, uses the option's Drawable as the icon, and calls onClick
 * on any tap of the row. A check mark appears only when the option is checked.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible

data class DrawableOptionView(val context: Context, val option: DrawableOption) {
  val contentView: View = View.inflate(context, R.layout.item_option_icon, null)
  init {
    val title: TextView = contentView.findViewById(R.id.title)
    val subtitle: TextView = contentView.findViewById(R.id.subtitle)
    val icon: ImageView = contentView.findViewById(R.id.icon)
    val active: ImageView = contentView.findViewById(R.id.active)

    title.text = option.title
    subtitle.text = option.subtitle
    contentView.setOnClickListener { option.onClick() }
    icon.setImageDrawable(option.drawable)
    isVisible(active, option.isChecked)

    val clipoTheme = ClipoApp.clipoTheme
    title.setTextColor(clipoTheme.secondaryTextColor)
    subtitle.setTextColor(clipoTheme.tertiaryTextColor)
    // Unlike ContentOptionView, the icon gets no color filter here, so the Drawable keeps its own
    // colors.
    active.setColorFilter(clipoTheme.accentColor)
  }
}
