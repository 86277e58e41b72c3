/*
 * Shows an upsell card made of a clip's text plus an action whose label, icon and card background
 * come from the item. A tap first runs the item's own listener if it has one. If the action has an
 * intent, the tap then starts it and logs CLIP_UPSELL_CLICK through the hosting LoggingActivity.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.LoggingActivity;
import com.albevia.clipo.items.RenderItem;
import com.albevia.clipo.items.UpsellRenderItem;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;

public class UpsellRVHolder extends RecyclerViewHolder<RenderItem> {

  private CardView root;
  private TextView clip;
  private ImageView actionIcon;
  private TextView actionText;

  public UpsellRVHolder(Context context, View root) {
    super(context, root);
    this.root = (CardView) root;
    this.clip = (TextView) root.findViewById(R.id.clip);
    this.actionIcon = (ImageView) root.findViewById(R.id.action_icon);
    this.actionText = (TextView) root.findViewById(R.id.action_title);
  }

  public void populate(RenderItem d, Bundle extras) {
    final UpsellRenderItem data = (UpsellRenderItem) d;
    clip.setText(data.clip.clip);

    root.setCardBackgroundColor(ContextCompat.getColor(context, data.action.bgColor));
    actionIcon.setImageResource(data.action.drawable);
    actionText.setText(data.action.label);

    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The item's listener is optional and runs before any activity launch.
        if (data.listener != null) {
          data.listener.onClick(v);
        }
        if (data.action.intent != null) {
          // A failed launch, for example when no app handles the intent, is caught and logged at
          // debug level. The click event below is still logged, because it sits outside the try.
          try {
            context.startActivity(data.action.intent);
          } catch (Exception e) {
            Log.d(UpsellRVHolder.class.getSimpleName(), e.toString());
          }
          ((LoggingActivity) context).logEvent(
              LoggingActivity.FbEvent.CLIP_UPSELL_CLICK);
        }
      }
    });
  }
}
