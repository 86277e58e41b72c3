/*
 * Inflates a switch row for a CheckedIconOption, fills in its title, subtitle and icon, and tints
 * them with the app theme colors. The switch starts in the option's isChecked state. Each later
 * toggle passes the new state to onSwitchClick.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R

data class CheckedIconOptionView(val context: Context, val option: CheckedIconOption) {
  val contentView: View = View.inflate(context, R.layout.item_option_check_icon, null)
  init {
    val title: TextView = contentView.findViewById(R.id.title)
    val subtitle: TextView = contentView.findViewById(R.id.subtitle)
    val icon: ImageView = contentView.findViewById(R.id.icon)
    val switch: Switch = contentView.findViewById(R.id.active)

    title.text = option.title
    subtitle.text = option.subtitle
    icon.setImageResource(option.icon)
    // This is set before the listener is attached, so setting the initial state does not call
    // onSwitchClick.
    switch.isChecked = option.isChecked
    switch.setOnCheckedChangeListener { buttonView, isChecked -> option.onSwitchClick(isChecked) }

    val clipoTheme = ClipoApp.clipoTheme
    title.setTextColor(clipoTheme.secondaryTextColor)
    subtitle.setTextColor(clipoTheme.tertiaryTextColor)
    icon.setColorFilter(clipoTheme.tertiaryTextColor)
  }
}
