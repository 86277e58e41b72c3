/*
 * Base type for recycler rows: each subclass reports a Type, and its ordinal selects the
 * registered layout and holder. The companion assembles the controller lists for the home and
 * theme screens and for the tag screens.
 */
package com.albevia.clipo.items

import com.albevia.clipo.R
import com.albevia.clipo.views.TagChooserRVHolder
import com.albevia.clipo.views.TagEditorRVHolder
import com.albevia.clipo.views.ThemeRVHolder
import com.github.albevia.starter.recyclerview.MultiRecyclerViewControllerItem
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

abstract class RenderItem {
  abstract val type: Type

  /**
   * Ordinals are the view type keys, e.g. THEME is 5 and TAG_CHOOSER is 10, so reordering or
   * inserting values changes every key after that point.
   */
  enum class Type {
    SEARCH,
    CLIP,
    UPSELL,
    HIDEABLE_UPSELL,
    IMPORTANT_NOTICE,
    THEME,
    BUTTON,
    LOADING,
    BACKUP_DISABLED,
    DRIVE,
    TAG_CHOOSER,
    TAG_EDITOR,
    TAG,
    LINK,
  }

  companion object {
    /**
     * The home list's rows plus the theme rows of ThemeActivity.
     */
    @JvmStatic
    fun getList(): List<MultiRecyclerViewControllerItem<RenderItem>> =
        RenderControllerItems.getList() + controller(Type.THEME, R.layout.item_theme, ThemeRVHolder::class.java)

    /**
     * The rows of the tag screens (TagChooserActivity, TagModificationActivity).
     */
    @JvmStatic
    fun getTagsList(): List<MultiRecyclerViewControllerItem<RenderItem>> = listOf(
        controller(Type.TAG_CHOOSER, R.layout.item_tag_chooser, TagChooserRVHolder::class.java),
        controller(Type.TAG_EDITOR, R.layout.item_tag_chooser, TagEditorRVHolder::class.java))

    /**
     * Uses the same builder chain as RenderControllerItems, with the view type taken from the enum
     * ordinal.
     */
    private fun controller(type: Type, layout: Int, holder: Class<out RecyclerViewHolder<RenderItem>>) =
        MultiRecyclerViewControllerItem.Builder<RenderItem>()
            .viewType(type.ordinal)
            .layoutFile(layout)
            .holderClass(holder)
            .build()
  }
}
