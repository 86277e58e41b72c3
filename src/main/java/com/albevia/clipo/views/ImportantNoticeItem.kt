/*
 * Holds resource ids for a notice's icon, title and details, plus the click callback that
 * ImportantNoticeRecyclerHolder binds.
 */
package com.albevia.clipo.views

import com.albevia.clipo.items.RenderItem

class ImportantNoticeItem(val icon: Int,
                          val title: Int,
                          val details: Int,
                          val click: () -> Unit) : RenderItem() {
    override val type = Type.IMPORTANT_NOTICE
}
