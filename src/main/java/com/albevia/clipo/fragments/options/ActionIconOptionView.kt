/*
 * Inflates one option row with an icon, title and switch, and binds it to an ActionOptionItem. All
 * binding happens in init, so contentView is ready to add when the constructor returns. Switch
 * changes are written straight to ClipoApp.store under the item's preference name.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.ColorCircleDrawable
import com.albevia.clipo.utils.isVisible

data class ActionIconOptionView(
  val context: Context,
  val option: ActionOptionItem
) {
  val contentView = View.inflate(context, R.layout.item_option_check_icon, null)

  init {
    val titleView = contentView.findViewById<TextView>(R.id.title)
    val subtitleView = contentView.findViewById<TextView>(R.id.subtitle)
    val imageView = contentView.findViewById<ImageView>(R.id.icon)
    val toggle = contentView.findViewById<Switch>(R.id.active)

    titleView.setText(option.title)
    subtitleView.setText(option.subtitle)
    // The subtitle text is set but hidden, so only the title shows.
    subtitleView.isVisible(false)
    
    imageView.setImageResource(option.icon)
    // The color resource is resolved to a color value and painted as a circle behind the icon.
    imageView.background = ColorCircleDrawable(ContextCompat.getColor(context, option.color))
    
    // The initial state is set before the listener is attached, so showing it writes nothing to
    // the store.
    toggle.isChecked = option.isChecked
    // Every flip is saved immediately, keyed by the preference enum's name.
    toggle.setOnCheckedChangeListener { toggle, checked ->
      ClipoApp.store.put(option.preference.name, checked)
    }

    titleView.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    subtitleView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
  }
}
