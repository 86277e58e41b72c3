/*
 * Recycler view holder that binds nothing: populate is empty, so the row keeps whatever its
 * inflated layout shows.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.view.View

import com.albevia.clipo.items.RenderItem
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

class EmptyViewHolder(
    context: Context,
    root: View
) : RecyclerViewHolder<RenderItem>(context, root) {

  override fun populate(item: RenderItem, extra: Bundle) {
  }

}
