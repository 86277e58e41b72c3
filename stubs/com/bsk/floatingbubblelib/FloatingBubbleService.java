// Replacement for floatingbubblelib's FloatingBubbleService (com.bsk.floatingbubblelib), which no
// registry serves. On each start command that onGetIntent accepts, it shows the subclass's config
// in overlay windows through WindowManager: the bubble icon at the config's gravity side, which
// can be dragged; a tap expands or collapses the config's expandable view below it (on a rounded
// background of the expandable colour, with a triangle pointing at the bubble); while dragging, the
// remove icon shows at the bottom, and dropping the bubble on it stops the service. With physics
// on, a dropped bubble slides to the nearest side edge. Without the overlay permission nothing
// shows.
package com.bsk.floatingbubblelib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class FloatingBubbleService extends Service {

  protected WindowManager windowManager;
  protected LayoutInflater inflater;
  protected Point windowSize = new Point();
  protected FloatingBubbleConfig config;

  private ImageView bubbleView;
  private ImageView removeBubbleView;
  private LinearLayout expandableLayout;
  private TriangleView triangleView;
  private WindowManager.LayoutParams bubbleParams;
  private WindowManager.LayoutParams expandableParams;
  private boolean expanded;

  /** The bubble's look and expanded view; asked for on every start command that shows it. */
  protected abstract FloatingBubbleConfig getConfig();

  /** Says whether this start command shows the bubble. */
  protected boolean onGetIntent(Intent intent) {
    return true;
  }

  protected Context getContext() {
    return getApplicationContext();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null || !onGetIntent(intent)) {
      return START_NOT_STICKY;
    }
    removeAllViews();
    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    windowManager.getDefaultDisplay().getSize(windowSize);
    try {
      config = getConfig();
      setupViews();
    } catch (Exception e) {
      // Adding an overlay window throws without the overlay permission.
      removeAllViews();
      return START_NOT_STICKY;
    }
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    removeAllViews();
    super.onDestroy();
  }

  /** Expands (true) or collapses (false) the expandable view; without one it stays collapsed. */
  protected void setState(boolean expand) {
    expanded = expand && expandableLayout != null;
    if (expandableLayout == null) {
      return;
    }
    if (expanded) {
      int bubbleSize = dpToPixels(config.bubbleIconDp);
      expandableParams.y = bubbleParams.y + bubbleSize;
      LinearLayout.LayoutParams triangleParams = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
      triangleParams.leftMargin = bubbleParams.x + (bubbleSize - triangleParams.width) / 2;
      triangleView.setLayoutParams(triangleParams);
      windowManager.updateViewLayout(expandableLayout, expandableParams);
    }
    expandableLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
  }

  private void setupViews() {
    int bubbleSize = dpToPixels(config.bubbleIconDp);
    boolean atEnd = (Gravity.getAbsoluteGravity(config.gravity, View.LAYOUT_DIRECTION_LTR)
        & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;

    if (config.expandableView != null) {
      expandableLayout = new LinearLayout(getContext());
      expandableLayout.setOrientation(LinearLayout.VERTICAL);
      triangleView = new TriangleView(getContext(), config.triangleColor);
      expandableLayout.addView(triangleView,
          new LinearLayout.LayoutParams(dpToPixels(16), dpToPixels(8)));
      FrameLayout content = new FrameLayout(getContext());
      GradientDrawable background = new GradientDrawable();
      background.setColor(config.expandableColor);
      background.setCornerRadius(dpToPixels(config.borderRadiusDp));
      content.setBackground(background);
      int padding = dpToPixels(config.paddingDp);
      content.setPadding(padding, padding, padding, padding);
      if (config.expandableView.getParent() != null) {
        ((ViewGroup) config.expandableView.getParent()).removeView(config.expandableView);
      }
      content.addView(config.expandableView);
      expandableLayout.addView(content, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      expandableLayout.setVisibility(View.GONE);
      expandableParams = windowParams(WindowManager.LayoutParams.MATCH_PARENT);
      windowManager.addView(expandableLayout, expandableParams);
    }

    removeBubbleView = new ImageView(getContext());
    removeBubbleView.setImageDrawable(config.removeBubbleIcon);
    removeBubbleView.setAlpha(config.removeBubbleAlpha);
    removeBubbleView.setVisibility(View.GONE);
    int removeSize = dpToPixels(config.removeBubbleIconDp);
    WindowManager.LayoutParams removeParams = windowParams(removeSize);
    removeParams.height = removeSize;
    removeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    removeParams.y = dpToPixels(24);
    windowManager.addView(removeBubbleView, removeParams);

    bubbleView = new ImageView(getContext());
    bubbleView.setImageDrawable(config.bubbleIcon);
    bubbleParams = windowParams(bubbleSize);
    bubbleParams.height = bubbleSize;
    bubbleParams.x = atEnd ? windowSize.x - bubbleSize : 0;
    bubbleParams.y = windowSize.y / 4;
    windowManager.addView(bubbleView, bubbleParams);
    bubbleView.setOnTouchListener(new BubbleTouchListener());
  }

  private WindowManager.LayoutParams windowParams(int width) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        width,
        WindowManager.LayoutParams.WRAP_CONTENT,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            : WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.START;
    return params;
  }

  private void removeAllViews() {
    if (windowManager == null) {
      return;
    }
    for (View view : new View[] {bubbleView, removeBubbleView, expandableLayout}) {
      if (view != null && view.getParent() != null) {
        windowManager.removeView(view);
      }
    }
    bubbleView = null;
    removeBubbleView = null;
    expandableLayout = null;
    expanded = false;
  }

  private int dpToPixels(int dp) {
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  private class BubbleTouchListener implements View.OnTouchListener {

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getRawX();
          downY = event.getRawY();
          startX = bubbleParams.x;
          startY = bubbleParams.y;
          dragging = false;
          return true;
        case MotionEvent.ACTION_MOVE:
          float dx = event.getRawX() - downX;
          float dy = event.getRawY() - downY;
          if (!dragging && Math.abs(dx) + Math.abs(dy) > touchSlop) {
            dragging = true;
            setState(false);
            removeBubbleView.setVisibility(View.VISIBLE);
          }
          if (dragging) {
            bubbleParams.x = startX + Math.round(dx);
            bubbleParams.y = startY + Math.round(dy);
            windowManager.updateViewLayout(bubbleView, bubbleParams);
          }
          return true;
        case MotionEvent.ACTION_UP:
          if (!dragging) {
            setState(!expanded);
            return true;
          }
          removeBubbleView.setVisibility(View.GONE);
          if (isOverRemoveBubble(event)) {
            stopSelf();
          } else if (config.physicsEnabled) {
            int edgeX = bubbleParams.x + view.getWidth() / 2 < windowSize.x / 2
                ? 0 : windowSize.x - view.getWidth();
            new FloatingBubbleAnimator(bubbleView, bubbleParams, windowManager)
                .animateTo(edgeX, bubbleParams.y);
          }
          return true;
        default:
          return false;
      }
    }

    private boolean isOverRemoveBubble(MotionEvent event) {
      int[] location = new int[2];
      removeBubbleView.getLocationOnScreen(location);
      Rect area = new Rect(location[0], location[1],
          location[0] + removeBubbleView.getWidth(), location[1] + removeBubbleView.getHeight());
      return area.contains(Math.round(event.getRawX()), Math.round(event.getRawY()));
    }
  }

  /** The small triangle above the expanded view that points at the bubble. */
  private static class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    TriangleView(Context context, int color) {
      super(context);
      paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      path.reset();
      path.moveTo(0, getHeight());
      path.lineTo(getWidth() / 2f, 0);
      path.lineTo(getWidth(), getHeight());
      path.close();
      canvas.drawPath(path, paint);
    }
  }
}
