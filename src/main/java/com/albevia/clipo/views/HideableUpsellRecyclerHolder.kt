/*
 * Runs the normal upsell bind, then shows the hide control and sends its clicks to the item's
 * hideListener. The item must be a HideableUpsellRenderItem, or the click throws
 * ClassCastException.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.view.View

import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.utils.isVisible

class HideableUpsellRecyclerHolder(
    context: Context,
    root: View
) : UpsellRecyclerHolder(context, root) {

  override fun populate(item: RenderItem, extra: Bundle) {
    super.populate(item, extra)
    hide.isVisible(true)
    hide.setOnClickListener {
      (item as HideableUpsellRenderItem).hideListener()
    }
  }
}
