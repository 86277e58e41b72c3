/*
 * Builds a tag row view from a TagOption when constructed: the tag's label and color, a count that
 * is hidden when zero, and a row click that calls onTagClick and then onClick. The trailing icon
 * shows a check mark when the option is checked, otherwise an edit icon when it is editable,
 * otherwise nothing.
 */
package com.albevia.clipo.fragments

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible

data class TagOptionView(val context: Context, val option: TagOption) {
    val contentView = View.inflate(context, R.layout.item_option_tag, null)

    init {
        val titleView = contentView.findViewById<TextView>(R.id.title)
        val iconView = contentView.findViewById<ImageView>(R.id.icon)
        val countView = contentView.findViewById<TextView>(R.id.label)
        val editView = contentView.findViewById<ImageView>(R.id.active)

        titleView.text = option.tag.label
        iconView.setColorFilter(option.tag.color)
        // A count of 0 hides the label; its text is still set.
        isVisible(countView, option.count != 0)
        countView.text = option.count.toString()

        contentView.setOnClickListener {
            option.onTagClick(option.tag)
            option.onClick()
        }
        // The listener is attached in every state, so tapping the check mark on a checked row also
        // calls onEditClick.
        editView.setOnClickListener { option.onEditClick() }

        // Checked takes precedence over editable.
        if (option.isChecked) {
            editView.setImageResource(R.drawable.icon_checked_option)
            editView.setColorFilter(ClipoApp.clipoTheme.accentColor)
            editView.alpha = 1f
            isVisible(editView, true)
        } else if (option.isEditable) {
            editView.setImageResource(R.drawable.ic_edit_white_36dp)
            editView.setColorFilter(ClipoApp.clipoTheme.hintTextColor)
            editView.alpha = 0.7f
            isVisible(editView, true)
        } else {
            isVisible(editView, false)
        }

        titleView.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        countView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    }
}
