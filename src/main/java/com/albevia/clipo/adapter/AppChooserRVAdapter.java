/*
 * Binds AppChooserItem entries to AppChooserRVHolder rows built from the item_app_item layout; it
 * declares nothing beyond its constructor, so everything else is inherited from
 * RecyclerViewAdapter.
 */
package com.albevia.clipo.adapter;

import android.content.Context;

import com.albevia.clipo.R;
import com.albevia.clipo.items.AppChooserItem;
import com.albevia.clipo.views.AppChooserRVHolder;
import com.github.albevia.starter.recyclerview.RecyclerViewAdapter;

public class AppChooserRVAdapter extends
    RecyclerViewAdapter<AppChooserItem, AppChooserRVHolder> {

  public AppChooserRVAdapter(Context context) {
    super(context, R.layout.item_app_item, AppChooserRVHolder.class);
  }
}
