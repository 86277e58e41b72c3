// Stand-in for the maker's helper library (com.github.albevia.uibasics), written from this app's
// calls alone.
package com.github.albevia.uibasics.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose icon is its compound drawable (android:drawableStart and the like), which
 * setImageTint colours.
 */
public class UITextView extends TextView {

  public UITextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImageTint(int color) {
    for (Drawable[] drawables : new Drawable[][]{getCompoundDrawables(), getCompoundDrawablesRelative()}) {
      for (Drawable drawable : drawables) {
        if (drawable != null) {
          drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
      }
    }
  }
}
