// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.recyclerview;

/**
 * Ties a view type to the layout its rows are inflated from and the holder class that binds them.
 */
public class MultiRecyclerViewControllerItem<T> {

  private int viewType;
  private int layoutFile;
  private Class<? extends RecyclerViewHolder<T>> holderClass;

  public int getViewType() {
    return viewType;
  }

  public int getLayoutFile() {
    return layoutFile;
  }

  public Class<? extends RecyclerViewHolder<T>> getHolderClass() {
    return holderClass;
  }

  public static class Builder<T> {

    private final MultiRecyclerViewControllerItem<T> item = new MultiRecyclerViewControllerItem<>();

    public Builder<T> viewType(int viewType) {
      item.viewType = viewType;
      return this;
    }

    public Builder<T> layoutFile(int layoutFile) {
      item.layoutFile = layoutFile;
      return this;
    }

    public Builder<T> holderClass(Class<? extends RecyclerViewHolder<T>> holderClass) {
      item.holderClass = holderClass;
      return this;
    }

    public MultiRecyclerViewControllerItem<T> build() {
      return item;
    }
  }
}
