/*
 * Render item of type UPSELL; with no constructor, its clip, action and listener fields stay null
 * until assigned.
 */
package com.albevia.clipo.items;

import android.view.View;

import com.albevia.clipo.database.Clip;

public class UpsellRenderItem extends RenderItem {

  public Clip clip;
  public ActionItem action;
  public View.OnClickListener listener;

  @Override
  public Type getType() {
    return Type.UPSELL;
  }
}
