package com.albevia.clipo.fragments.options

/**
 * An option row with a switch; title and subtitle are string resource ids, not text.
 */
class SwitchOption(
        val title: Int,
        val subtitle: Int,
        val onSwitchClick: (Boolean) -> Unit = {},
        val disabled: Boolean = false,
        isChecked: Boolean = false,
        visible: Boolean = true
) : Option(visible, isChecked)
