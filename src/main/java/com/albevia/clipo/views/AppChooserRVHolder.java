/*
 * A RecyclerView row holder that looks up its four views once in the constructor. Each populate
 * call then fills them from an AppChooserItem and binds the tap to that item's package.
 */
package com.albevia.clipo.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.albevia.clipo.activity.AppFilterActivity;
import com.albevia.clipo.R;
import com.albevia.clipo.items.AppChooserItem;
import com.github.albevia.starter.recyclerview.RecyclerViewHolder;

/**
 * Row of the app filter: the switch is on while the app's copies are recorded; a tap toggles the
 * app through the hosting AppFilterActivity.
 */
public class AppChooserRVHolder extends RecyclerViewHolder<AppChooserItem> {

  private ImageView icon;
  private TextView title;
  private TextView subtitle;
  private Switch active;

  public AppChooserRVHolder(Context context, View root) {
    super(context, root);
    icon = (ImageView) root.findViewById(R.id.icon);
    title = (TextView) root.findViewById(R.id.title);
    subtitle = (TextView) root.findViewById(R.id.subtitle);
    active = (Switch) root.findViewById(R.id.active);
  }

  @Override
  public void populate(final AppChooserItem item, Bundle extra) {
    title.setText(item.appName);
    subtitle.setText(item.packageName);
    active.setChecked(item.enabled);
    // When the icon cannot be loaded, the view is cleared, so a recycled row does not keep the
    // previous app's icon.
    try {
      icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.packageName));
    } catch (Exception e) {
      icon.setImageDrawable(null);
    }
    // The listener is built per bind, so a recycled row toggles the app it now shows. The cast
    // fails unless the context is an AppFilterActivity.
    View.OnClickListener toggle = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((AppFilterActivity) context).toggleFilteredApp(item.packageName);
      }
    };
    root.setOnClickListener(toggle);
    // The switch handles its own taps, so it needs the same listener for them to reach the
    // activity.
    active.setOnClickListener(toggle);
  }
}
