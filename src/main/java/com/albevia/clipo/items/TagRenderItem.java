/*
 * Render item of type TAG that carries a Tag, a count value and a selected flag.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.database.Tag;

public class TagRenderItem extends RenderItem {

  public Tag tag;
  public int tagCount;
  /**
   * Overwritten by the constructor argument.
   */
  public boolean selected = false;

  public TagRenderItem(Tag tag, int tagCount, boolean selected) {
    super();
    this.tag = tag;
    this.tagCount = tagCount;
    this.selected = selected;
  }

  @Override
  public Type getType() {
    return Type.TAG;
  }
}
