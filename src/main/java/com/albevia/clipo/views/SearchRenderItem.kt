/*
 * List item of type SEARCH that holds the HomeActivity whose search mode its row opens.
 */
package com.albevia.clipo.views

import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.items.RenderItem

class SearchRenderItem(val activity: HomeActivity) : RenderItem() {

    override val type = RenderItem.Type.SEARCH

}
