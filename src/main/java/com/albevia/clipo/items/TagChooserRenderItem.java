/*
 * Render item of type TAG_CHOOSER that pairs a Tag with whether it is selected.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.database.Tag;

public class TagChooserRenderItem extends RenderItem {

  public Tag tag;
  /**
   * The false initializer is overwritten by the constructor argument.
   */
  public boolean selected = false;

  public TagChooserRenderItem(Tag tag, boolean selected) {
    super();
    this.tag = tag;
    this.selected = selected;
  }

  @Override
  public Type getType() {
    return Type.TAG_CHOOSER;
  }
}
