/*
 * Builds a settings row from an inflated layout holding a title, a subtitle, an on/off switch and
 * an icon on a colored circle. Every constructor calls init, so the child views are looked up and
 * attached before setAction can use them. setAction fills the row from an ActionOptionItem and
 * saves each later toggle as a boolean preference under the name of the item's prefKey.
 */
package com.albevia.clipo.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.items.ActionOptionItem;
import com.albevia.clipo.utils.ColorCircleDrawable;
import com.github.albevia.starter.prefs.StorageManager;

public class SwitchOptionItem extends LinearLayout {

  View root;
  TextView title;
  TextView subtitle;
  Switch enabled;
  ImageView icon;

  public SwitchOptionItem(Context context) {
    super(context);
    init(context);
  }

  public void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated without a parent, so its root layout attributes are not applied; the
    // explicit MATCH_PARENT/WRAP_CONTENT params on the next line stand in for them.
    root = inflater.inflate(R.layout.item_switch_layout, null);
    root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    title = (TextView) root.findViewById(R.id.title);
    subtitle = (TextView) root.findViewById(R.id.subtitle);
    enabled = (Switch) root.findViewById(R.id.active);
    icon = (ImageView) root.findViewById(R.id.action_icon);
    addView(root);
  }

  public SwitchOptionItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SwitchOptionItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SwitchOptionItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  public void setAction(final ActionOptionItem item) {
    title.setText(item.title);
    subtitle.setText(item.subtitle);
    // The checked state is restored before the new listener is attached, so this restore is not
    // written back through that listener.
    enabled.setChecked(item.enabled);
    enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle creates a new StorageManager and stores isChecked under the enum name of
        // prefKey.
        StorageManager prefs = new StorageManager(buttonView.getContext());
        prefs.put(item.prefKey.name(), isChecked);
      }
    });
    icon.setImageResource(item.icon);
    // bgColor is a color resource id; it is resolved to a color value before it is wrapped in the
    // circular drawable.
    icon.setBackground(new ColorCircleDrawable(ContextCompat.getColor(getContext(), item.bgColor)));
  }
}
