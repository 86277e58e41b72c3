/*
 * Render item of type LINK that pairs a link string with its Clip.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.database.Clip;

public class LinkRenderItem extends RenderItem {

  public String link;
  public Clip clip;

  public LinkRenderItem(String link, Clip clip) {
    this.link = link;
    this.clip = clip;
  }

  @Override
  public Type getType() {
    return Type.LINK;
  }
}
