// Replacement for floatingbubblelib's FloatingBubbleConfig (com.bsk.floatingbubblelib), which no
// registry serves: how FloatingBubbleService draws the bubble, the remove target and the expanded
// view, built with FloatingBubbleConfig.Builder.
package com.bsk.floatingbubblelib;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class FloatingBubbleConfig {

  final Drawable bubbleIcon;
  final Drawable removeBubbleIcon;
  final int bubbleIconDp;
  final int removeBubbleIconDp;
  final int paddingDp;
  final int borderRadiusDp;
  final boolean physicsEnabled;
  final int expandableColor;
  final int triangleColor;
  final int gravity;
  final View expandableView;
  final float removeBubbleAlpha;

  private FloatingBubbleConfig(Builder builder) {
    bubbleIcon = builder.bubbleIcon;
    removeBubbleIcon = builder.removeBubbleIcon;
    bubbleIconDp = builder.bubbleIconDp;
    removeBubbleIconDp = builder.removeBubbleIconDp;
    paddingDp = builder.paddingDp;
    borderRadiusDp = builder.borderRadiusDp;
    physicsEnabled = builder.physicsEnabled;
    expandableColor = builder.expandableColor;
    triangleColor = builder.triangleColor;
    gravity = builder.gravity;
    expandableView = builder.expandableView;
    removeBubbleAlpha = builder.removeBubbleAlpha;
  }

  public static class Builder {

    private Drawable bubbleIcon;
    private Drawable removeBubbleIcon;
    private int bubbleIconDp = 64;
    private int removeBubbleIconDp = 64;
    private int paddingDp = 4;
    private int borderRadiusDp = 4;
    private boolean physicsEnabled = true;
    private int expandableColor = Color.WHITE;
    private int triangleColor = Color.WHITE;
    private int gravity = Gravity.END;
    private View expandableView;
    private float removeBubbleAlpha = 1f;

    public Builder bubbleIcon(Drawable bubbleIcon) {
      this.bubbleIcon = bubbleIcon;
      return this;
    }

    public Builder removeBubbleIcon(Drawable removeBubbleIcon) {
      this.removeBubbleIcon = removeBubbleIcon;
      return this;
    }

    public Builder bubbleIconDp(int bubbleIconDp) {
      this.bubbleIconDp = bubbleIconDp;
      return this;
    }

    public Builder removeBubbleIconDp(int removeBubbleIconDp) {
      this.removeBubbleIconDp = removeBubbleIconDp;
      return this;
    }

    public Builder paddingDp(int paddingDp) {
      this.paddingDp = paddingDp;
      return this;
    }

    public Builder borderRadiusDp(int borderRadiusDp) {
      this.borderRadiusDp = borderRadiusDp;
      return this;
    }

    public Builder physicsEnabled(boolean physicsEnabled) {
      this.physicsEnabled = physicsEnabled;
      return this;
    }

    public Builder expandableColor(int expandableColor) {
      this.expandableColor = expandableColor;
      return this;
    }

    public Builder triangleColor(int triangleColor) {
      this.triangleColor = triangleColor;
      return this;
    }

    public Builder gravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder expandableView(View expandableView) {
      this.expandableView = expandableView;
      return this;
    }

    public Builder removeBubbleAlpha(float removeBubbleAlpha) {
      this.removeBubbleAlpha = removeBubbleAlpha;
      return this;
    }

    public FloatingBubbleConfig build() {
      return new FloatingBubbleConfig(this);
    }
  }
}
