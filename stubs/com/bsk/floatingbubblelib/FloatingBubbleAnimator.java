// Replacement for floatingbubblelib's FloatingBubbleAnimator (com.bsk.floatingbubblelib), which no
// registry serves: slides an overlay window to a new position, as FloatingBubbleService does to
// settle the bubble against the nearest screen edge.
package com.bsk.floatingbubblelib;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class FloatingBubbleAnimator {

  private static final long DURATION_MS = 200;

  private final View view;
  private final WindowManager.LayoutParams params;
  private final WindowManager windowManager;

  FloatingBubbleAnimator(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
    this.view = view;
    this.params = params;
    this.windowManager = windowManager;
  }

  void animateTo(final int x, final int y) {
    final int startX = params.x;
    final int startY = params.y;
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
    animator.addUpdateListener(animation -> {
      float fraction = (float) animation.getAnimatedValue();
      params.x = Math.round(startX + (x - startX) * fraction);
      params.y = Math.round(startY + (y - startY) * fraction);
      try {
        windowManager.updateViewLayout(view, params);
      } catch (Exception e) {
        // The window is gone when the service stopped during the animation.
        Log.e(FloatingBubbleAnimator.class.getSimpleName(), String.valueOf(e.getMessage()));
        animation.cancel();
      }
    });
    animator.start();
  }
}
