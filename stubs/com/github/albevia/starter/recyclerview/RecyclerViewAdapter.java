// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose rows all come from one layout and one holder class.
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerViewHolder<T>> extends RecyclerView.Adapter<VH> {

  private final Context context;
  private final int layoutFile;
  private final Class<VH> holderClass;
  private final List<T> items = new ArrayList<>();
  private final Bundle extra = new Bundle();

  public RecyclerViewAdapter(Context context, int layoutFile, Class<VH> holderClass) {
    this.context = context;
    this.layoutFile = layoutFile;
    this.holderClass = holderClass;
  }

  @Override
  public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    return RecyclerViewHolder.create(context, parent, layoutFile, holderClass);
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    holder.populate(items.get(position), extra);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setItems(List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }
}
