/*
 * Binds a DefinitionItem onto a LinearLayout that is already inflated. The constructor finds the
 * icon, definition and example views and sets their theme text colors once. setDefinition then
 * fills those views for one item and shows the row.
 */
package com.albevia.clipo.views

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.items.DefinitionItem
import com.albevia.clipo.utils.ColorCircleDrawable
import com.albevia.clipo.utils.isVisible

class DefinitionItemView(
    private val root: LinearLayout
) {
  private val icon: ImageView = root.findViewById(R.id.action_icon) as ImageView
  private val definition: TextView = root.findViewById(R.id.word_definition) as TextView
  private val example: TextView = root.findViewById(R.id.word_example) as TextView

  init {
    definition.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    example.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
  }

  fun setDefinition(item: DefinitionItem) {
    // The definition is parsed by getHtml and then placed in a string template, which turns it
    // into plain text, so markup styling is lost. The item type is added in parentheses, for
    // example "a run (noun)".
    definition.text = "${getHtml(item.definition)} (${item.type})"
    icon.background = ColorCircleDrawable(ContextCompat.getColor(
        root.context,
        R.color.dictionary_bgcolor
    ))

    // An example given as the literal text "null" counts as missing
    if (item.example.isNotEmpty() && !item.example.contentEquals("null")) {
      example.text = getHtml(item.example)
      example.isVisible(true)
    } else {
      example.isVisible(false)
    }

    root.isVisible(true)
  }
}
