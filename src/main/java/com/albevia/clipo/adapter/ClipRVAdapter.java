/*
 * Recycler adapter for the clip list, which holds several RenderItem kinds in one list. Each
 * item's Type chooses its view type, and removals are shielded from exceptions. removeByType
 * clears every item of one Type, and addUniqueItem keeps at most one item per Type.
 */
package com.albevia.clipo.adapter;

import android.content.Context;

import com.albevia.clipo.items.RenderItem;
import com.github.albevia.starter.recyclerview.MultiRecyclerViewAdapter;
import com.github.albevia.starter.recyclerview.MultiRecyclerViewControllerItem;

import java.util.List;

public class ClipRVAdapter extends MultiRecyclerViewAdapter<RenderItem> {

  public ClipRVAdapter(
      Context context,
      List<MultiRecyclerViewControllerItem<RenderItem>> multiRecyclerViewControllerItems) {
    super(context, multiRecyclerViewControllerItems);
  }

  public ClipRVAdapter(Context context) {
    // Starts from the controller list that RenderItem.getList supplies.
    super(context, RenderItem.getList());
  }

  @Override
  public int getItemViewType(int position) {
    // Uses the ordinal of the item's Type, so reordering the Type constants renumbers the view
    // types.
    return this.getItems().get(position).getType().ordinal();
  }

  @Override
  public void removeItem(RenderItem item) {
    // Any exception thrown by the base removal is swallowed, so a failed removal leaves the list
    // as it was.
    try {
      super.removeItem(item);
    } catch (Exception ex) {
      // Do Nothing
    }
  }

  @Override
  public void removeItem(int position) {
    try {
      super.removeItem(position);
    } catch (Exception ex) {
      // Do nothing
    }
  }

  public void removeByType(RenderItem.Type type) {
    // Walks from the end so a removal does not shift indexes still to be checked; for types [A, B,
    // A] and A, index 2 goes, then index 0.
    for (int index = getItems().size() - 1; index >= 0; index--) {
      if (getItems().get(index).getType() == type) {
        removeItem(index);
      }
    }
  }

  /**
   * Adds the item only when no item of its type is in the list.
   */
  public void addUniqueItem(RenderItem item, int position) {
    for (RenderItem existing : getItems()) {
      if (existing.getType() == item.getType()) {
        return;
      }
    }
    addItem(item, position);
  }

}
