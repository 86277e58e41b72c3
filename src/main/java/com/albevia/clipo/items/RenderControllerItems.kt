/*
 * Builds the registry that ties each home-list row type to a layout and a view holder class, so a
 * multi-type recycler view can inflate and bind the right row. Each entry is keyed by the ordinal
 * of a RenderItem.Type value, so the keys follow the enum's declaration order and move if that
 * order changes. RenderItem.getList appends the THEME entry to this list.
 */
package com.albevia.clipo.items

import com.albevia.clipo.R
import com.albevia.clipo.items.RenderItem.Type
import com.albevia.clipo.views.BackupDisabledRecyclerHolder
import com.albevia.clipo.views.ButtonRVHolder
import com.albevia.clipo.views.ClipRecyclerHolder
import com.albevia.clipo.views.DriveRecyclerHolder
import com.albevia.clipo.views.EmptyViewHolder
import com.albevia.clipo.views.HideableUpsellRecyclerHolder
import com.albevia.clipo.views.ImportantNoticeRecyclerHolder
import com.albevia.clipo.views.SearchRecyclerHolder
import com.albevia.clipo.views.UpsellRecyclerHolder
import com.github.albevia.starter.recyclerview.MultiRecyclerViewControllerItem

object RenderControllerItems {

  /**
   * Returns a new list on each call with nine entries: SEARCH, CLIP, UPSELL, HIDEABLE_UPSELL,
   * BUTTON, LOADING, BACKUP_DISABLED, DRIVE and IMPORTANT_NOTICE. THEME, TAG_CHOOSER, TAG_EDITOR,
   * TAG and LINK get no entry here.
   */
  fun getList(): List<MultiRecyclerViewControllerItem<RenderItem>> {
    val list = mutableListOf<MultiRecyclerViewControllerItem<RenderItem>>()
    // The view type is the enum ordinal, e.g. SEARCH is 0 and CLIP is 1, and it must equal what
    // the matching RenderItem reports as its type.
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.SEARCH.ordinal)
        .layoutFile(R.layout.ios_item_search)
        .holderClass(SearchRecyclerHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.CLIP.ordinal)
        .layoutFile(R.layout.ios_item_clip)
        .holderClass(ClipRecyclerHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.UPSELL.ordinal)
        .layoutFile(R.layout.item_upsell)
        .holderClass(UpsellRecyclerHolder::class.java)
        .build())
    // Uses the same item_upsell layout as UPSELL, so the two types differ only in the holder class
    // that binds the layout.
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.HIDEABLE_UPSELL.ordinal)
        .layoutFile(R.layout.item_upsell)
        .holderClass(HideableUpsellRecyclerHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.BUTTON.ordinal)
        .layoutFile(R.layout.item_button)
        .holderClass(ButtonRVHolder::class.java)
        .build())
    // Loading rows pair the item_loading layout with EmptyViewHolder.
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.LOADING.ordinal)
        .layoutFile(R.layout.item_loading)
        .holderClass(EmptyViewHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.BACKUP_DISABLED.ordinal)
        .layoutFile(R.layout.item_backup_disabled_info)
        .holderClass(BackupDisabledRecyclerHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.DRIVE.ordinal)
        .layoutFile(R.layout.item_drive_file)
        .holderClass(DriveRecyclerHolder::class.java)
        .build())
    list.add(MultiRecyclerViewControllerItem.Builder<RenderItem>()
        .viewType(Type.IMPORTANT_NOTICE.ordinal)
        .layoutFile(R.layout.item_important_notice)
        .holderClass(ImportantNoticeRecyclerHolder::class.java)
        .build())
    return list
  }
}
