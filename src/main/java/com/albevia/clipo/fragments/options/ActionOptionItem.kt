/*
 * Bundles icon, title, subtitle and color integers with a preference key, passing isChecked to
 * Option.
 */
package com.albevia.clipo.fragments.options

import android.content.Context

import com.albevia.clipo.utils.PrefKeys

class ActionOptionItem(
    val context: Context,
    val icon: Int,
    val title: Int,
    val subtitle: Int,
    val color: Int,
    val preference: PrefKeys,
    isChecked: Boolean
) : Option(true, isChecked) {

}
