/*
 * Uses the parent's view lookups with a different rendering for the tag editing screen. A selected
 * tag's row is filled with the tag's color, uses white text and a white icon, and hides the side
 * indicator. An unselected row is white, with a tag-colored icon and a lock or pencil indicator.
 * Tapping an unlocked tag passes it to TagModificationActivity.setTag; taps on locked tags do
 * nothing.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.TagModificationActivity;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.TagChooserRenderItem;

public class TagEditorRVHolder extends TagChooserRVHolder {

  public TagEditorRVHolder(Context context, View root) {
    super(context, root);
  }

  @Override
  public void populate(RenderItem d, Bundle extras) {
    final TagChooserRenderItem data = (TagChooserRenderItem) d;
    label.setText(data.tag.getLabel());
    // The indicator shows a lock for locked tags and a pencil otherwise; it is visible only on
    // unselected rows.
    selected.setImageResource(data.tag.locked ?
        R.drawable.ic_lock_outline_white_36dp :
        R.drawable.ic_edit_white_36dp);
    // Both branches set the visibility, text color, background and icon tint, because a reused
    // holder would otherwise keep the previous item's colors.
    if (data.selected) {
      label.setTextColor(ContextCompat.getColor(context, R.color.light_primary_text));
      itemView.setBackgroundColor(data.tag.color);
      selected.setVisibility(View.GONE);
      actionIcon.setColorFilter(Color.WHITE);
    } else {
      selected.setVisibility(View.VISIBLE);
      label.setTextColor(ContextCompat.getColor(context, R.color.dark_tertiary_text));
      itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      actionIcon.setColorFilter(data.tag.color);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!data.tag.locked) {
          ((TagModificationActivity) context).setTag(data.tag);
        }
      }
    });
  }
}
