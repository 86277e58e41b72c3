/*
 * UPSELL list item that pairs a clip with an action; listener defaults to doing nothing and runs
 * when the card is tapped.
 */
package com.albevia.clipo.views

import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.items.RenderItem

open class UpsellRenderItem(
        var clip: Clip,
        var action: Action,
        var listener: () -> Unit = {}
) : RenderItem() {

    override val type = RenderItem.Type.UPSELL

}
