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
 * An adapter over rows of several view types: each row is made from the controller item whose view
 * type getItemViewType gives, and every row is bound with the same extra Bundle.
 */
public abstract class MultiRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  private final List<MultiRecyclerViewControllerItem<T>> controllers;
  private final List<T> items = new ArrayList<>();
  private Bundle extra = new Bundle();

  public MultiRecyclerViewAdapter(Context context, List<MultiRecyclerViewControllerItem<T>> controllers) {
    this.context = context;
    this.controllers = controllers;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    for (MultiRecyclerViewControllerItem<T> controller : controllers) {
      if (controller.getViewType() == viewType) {
        return RecyclerViewHolder.create(
            context, parent, controller.getLayoutFile(), controller.getHolderClass());
      }
    }
    throw new IllegalStateException("No controller for view type " + viewType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((RecyclerViewHolder<T>) holder).populate(items.get(position), extra);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<T> getItems() {
    return items;
  }

  public void setExtra(Bundle extra) {
    this.extra = extra;
    notifyDataSetChanged();
  }

  public void addItem(T item) {
    addItem(item, items.size());
  }

  public void addItem(T item, int position) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  public void removeItem(T item) {
    removeItem(items.indexOf(item));
  }

  public void removeItem(int position) {
    items.remove(position);
    notifyItemRemoved(position);
  }

  public void clearItems() {
    items.clear();
    notifyDataSetChanged();
  }
}
