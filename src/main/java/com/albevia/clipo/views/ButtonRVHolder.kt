/*
 * A list row holding one text label: populate shows the button item's string and forwards taps
 * anywhere on the row to that item's listener.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.albevia.clipo.R
import com.albevia.clipo.items.ButtonRenderItem
import com.albevia.clipo.items.RenderItem
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

class ButtonRVHolder(context: Context, root: View) : RecyclerViewHolder<RenderItem>(context, root) {

  private val text: TextView

  init {
    text = root.findViewById(R.id.clip)
  }

  override fun populate(item: RenderItem, extra: Bundle) {
    // Any RenderItem that is not a ButtonRenderItem makes this cast throw ClassCastException.
    val theme = item as ButtonRenderItem
    text.setText(theme.string)
    // The whole row's view is passed as the clicked view.
    itemView.setOnClickListener { theme.listener.onClick(itemView) }
  }
}
