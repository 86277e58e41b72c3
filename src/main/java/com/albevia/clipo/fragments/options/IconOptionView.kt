/*
 * Builds one settings row for an IconOption by inflating the item_option_icon layout and filling
 * its title, subtitle, icon and checkmark from the option. All of the work happens in init, so the
 * row is ready once the object is constructed, and contentView is what callers add to their list.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible

data class IconOptionView(val context: Context, val option: IconOption) {

  val contentView: View = View.inflate(context, R.layout.item_option_icon, null)

  init {
    val title: TextView = contentView.findViewById(R.id.title)
    val subtitle: TextView = contentView.findViewById(R.id.subtitle)
    val icon: ImageView = contentView.findViewById(R.id.icon)
    val active: ImageView = contentView.findViewById(R.id.active)
    title.text = option.title
    subtitle.text = option.subtitle
    subtitle.isVisible(!option.subtitle.isBlank())
    // Resource id 0 means no icon, so the icon's visibility follows whether the id is nonzero, and
    // setImageResource is only called for a nonzero id.
    icon.isVisible(option.icon != 0)
    if (option.icon != 0) {
      icon.setImageResource(option.icon)
    }

    active.isVisible(option.isChecked)
    if (option.isUpsell) {
      title.setTextColor(ContextCompat.getColor(context, R.color.colorAccentText))
      subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccentText))
      icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccentText))
    }

    // Taps anywhere on the row, not only on the checkmark, invoke the option's callback.
    contentView.setOnClickListener {
      option.onClick.invoke()
    }

    title.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)

    subtitle.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    icon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    active.setColorFilter(ClipoApp.clipoTheme.accentColor)
  }
}
