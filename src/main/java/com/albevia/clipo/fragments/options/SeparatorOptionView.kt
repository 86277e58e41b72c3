/*
 * Inflates the separator row for a SeparatorOption and tints its line with the theme's hint text
 * color.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.view.View
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R

data class SeparatorOptionView(
        val context: Context,
        val option: SeparatorOption
) {

    val contentView: View = View.inflate(context, R.layout.item_option_separator, null)

    init {
        val separatorView = contentView.findViewById<View>(R.id.separator_view)
        // The color is read once here, so an existing row keeps its color after
        // ClipoApp.clipoTheme is reassigned.
        separatorView.setBackgroundColor(ClipoApp.clipoTheme.hintTextColor)
    }
}
