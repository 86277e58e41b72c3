// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of an adapter: the adapter makes it through its public (Context, View) constructor and
 * binds it with populate.
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

  protected Context context;
  protected View root;

  public RecyclerViewHolder(Context context, View root) {
    super(root);
    this.context = context;
    this.root = root;
  }

  public abstract void populate(T item, Bundle extra);

  public <V extends View> V findViewById(int id) {
    return root.findViewById(id);
  }

  /**
   * Inflates the layout into the parent (not attached) and makes the holder with the adapter's
   * context.
   */
  static <H extends RecyclerViewHolder<?>> H create(
      Context context, ViewGroup parent, int layoutFile, Class<H> holderClass) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutFile, parent, false);
    try {
      return holderClass.getConstructor(Context.class, View.class).newInstance(context, view);
    } catch (Exception e) {
      throw new IllegalStateException("Cannot make " + holderClass.getName(), e);
    }
  }
}
