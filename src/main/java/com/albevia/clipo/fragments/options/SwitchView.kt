/*
 * Builds the view for one SwitchOption from item_option_switch: it fills the title and subtitle
 * from resource ids, sets the switch's starting state, and forwards every later toggle to the
 * option's callback. Text colors come from ClipoApp.clipoTheme when the view is built.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R

data class SwitchView(
        val context: Context,
        val option: SwitchOption
) {

    val contentView: View = View.inflate(context, R.layout.item_option_switch, null)

    init {
        val title = contentView.findViewById<TextView>(R.id.title)
        val subtitle = contentView.findViewById<TextView>(R.id.subtitle)
        val switchView = contentView.findViewById<Switch>(R.id.active)
        title.setText(option.titleId)
        subtitle.setText(option.descriptionId)
        // The state is set before the listener is attached, so the initial value does not call
        // onClick.
        switchView.isChecked = option.isChecked
        switchView.setOnCheckedChangeListener { _, isChecked -> option.onClick(isChecked) }
        if (option.disabled) {
            // A disabled switch still shows its checked state but cannot be toggled by the user.
            switchView.isEnabled = false
        }

        title.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        subtitle.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    }
}
