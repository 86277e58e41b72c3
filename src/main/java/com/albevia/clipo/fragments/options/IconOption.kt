/*
 * Option entry carrying title, subtitle, icon resource and click action; visibility and checked
 * state go to Option.
 */
package com.albevia.clipo.fragments.options

class IconOption(
    val title: String,
    val subtitle: String = "",
    val icon: Int = 0,
    val onClick: () -> Unit = {},
    val isUpsell: Boolean = false,
    isChecked: Boolean = false,
    visible: Boolean = true) : Option(visible, isChecked)
