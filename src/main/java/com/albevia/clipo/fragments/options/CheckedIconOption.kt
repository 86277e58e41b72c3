/*
 * Holds the data for a switch row: an icon resource, a plain-text title and subtitle, and a toggle
 * callback.
 */
package com.albevia.clipo.fragments.options

open class CheckedIconOption(
    val icon: Int,
    val title: String,
    val subtitle: String,
    val onSwitchClick: (Boolean) -> Unit = {},
    isChecked: Boolean = false,
    visible: Boolean = true
) : Option(visible, isChecked)
