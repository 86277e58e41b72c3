/*
 * A TagChooserRenderItem reporting type TAG_EDITOR, with the same tag and selected fields.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.database.Tag;

public class TagEditorRenderItem extends TagChooserRenderItem {

  public TagEditorRenderItem(Tag tag, boolean selected) {
    super(tag, selected);
  }

  @Override
  public Type getType() {
    return Type.TAG_EDITOR;
  }

}
