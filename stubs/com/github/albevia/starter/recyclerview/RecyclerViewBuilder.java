// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds a RecyclerView and gives it a layout manager (linear unless told otherwise) and an adapter.
 */
public class RecyclerViewBuilder {

  private final Context context;
  private RecyclerView recyclerView;
  private RecyclerView.Adapter adapter;
  private RecyclerView.LayoutManager layoutManager;

  public RecyclerViewBuilder(Context context) {
    this.context = context;
  }

  public RecyclerViewBuilder setView(Activity activity, int id) {
    recyclerView = activity.findViewById(id);
    return this;
  }

  public RecyclerViewBuilder setView(View root, int id) {
    recyclerView = root.findViewById(id);
    return this;
  }

  public RecyclerViewBuilder setLinear() {
    layoutManager = new LinearLayoutManager(context);
    return this;
  }

  public RecyclerViewBuilder setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
    return this;
  }

  public RecyclerView build() {
    recyclerView.setLayoutManager(
        layoutManager == null ? new LinearLayoutManager(context) : layoutManager);
    recyclerView.setAdapter(adapter);
    return recyclerView;
  }
}
