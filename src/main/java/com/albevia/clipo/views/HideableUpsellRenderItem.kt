/*
 * Extends UpsellRenderItem with an extra hideListener callback, both listeners defaulting to
 * no-ops, and reports the HIDEABLE_UPSELL type instead.
 */
package com.albevia.clipo.views

import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.items.RenderItem

class HideableUpsellRenderItem(clip: Clip,
                               action: Action,
                               listener: () -> Unit = { },
                               val hideListener: () -> Unit = { }) : UpsellRenderItem(
        clip, action, listener) {
    override val type = Type.HIDEABLE_UPSELL
}
