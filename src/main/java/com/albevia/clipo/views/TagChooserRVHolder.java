/*
 * Shows one tag in a picker list. The icon is tinted with the tag's color when the tag is selected
 * and with a hint gray otherwise, and a filled or empty checkbox shows the state. Tapping the row
 * asks the hosting TagChooserActivity to remove the tag if it was selected or add it if not. The
 * context must therefore be that activity. The views are protected so that TagEditorRVHolder can
 * reuse them.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.TagChooserActivity;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.TagChooserRenderItem;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;

public class TagChooserRVHolder extends RecyclerViewHolder<RenderItem> {

  protected TextView label;
  protected ImageView selected;
  protected ImageView actionIcon;

  public TagChooserRVHolder(Context context, View root) {
    super(context, root);

    label = (TextView) root.findViewById(R.id.action_tag);
    selected = (ImageView) root.findViewById(R.id.action_selected);
    actionIcon = (ImageView) root.findViewById(R.id.action_icon);
  }

  @Override
  public void populate(RenderItem d, Bundle extras) {
    // The cast assumes the adapter binds only TagChooserRenderItem objects to this holder.
    final TagChooserRenderItem data = (TagChooserRenderItem) d;
    label.setText(data.tag.getLabel());
    actionIcon.setColorFilter(data.selected ?
        data.tag.color :
        ContextCompat.getColor(context, R.color.dark_hint_text));

    selected.setImageResource(data.selected ?
        R.drawable.ic_check_box_white_24dp :
        R.drawable.ic_check_box_outline_blank_white_24dp);

    // The listener is replaced on each bind because holders are reused. It captures data, so a tap
    // acts on the selection state that was shown when the row was bound.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (data.selected) {
          ((TagChooserActivity) context).removeTag(data.tag);
        } else {
          ((TagChooserActivity) context).addTag(data.tag);
        }
      }
    });
  }
}
