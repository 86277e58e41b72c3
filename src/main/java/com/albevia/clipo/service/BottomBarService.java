/*
 * Shows stored clips in an overlay window docked at the bottom of the screen. onStartCommand loads
 * the clip list through onGetIntent, gets the WindowManager and screen size, inflates the bar and
 * adds it near the bottom edge. setClip fills the bar for the clip at clipIndex with arrows, a
 * copy button, clip actions and share targets, and runs again whenever the index changes. The
 * handle and the expand button call setState, which animates the window's y between a collapsed
 * and an expanded position. setupWindowManager must run before setupViews, because the layout
 * reads the windowSize and inflater it fills.
 */
package com.albevia.clipo.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.actions.ActionUtils;
import com.albevia.clipo.activity.ClipActivity;
import com.albevia.clipo.database.AppDatabase;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.items.Action;
import com.albevia.clipo.overlay.OverlayService;
import com.albevia.clipo.utils.CommonUtils;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.views.FigActionIconItem;
import com.bsk.floatingbubblelib.FloatingBubbleAnimator;
import com.bsk.floatingbubblelib.FloatingBubblePermissions;
import com.github.albevia.starter.util.TextUtils;

import java.util.List;

public class BottomBarService extends Service {

    /**
     * Loaded from the database in onGetIntent and kept across starts that lack the START extra.
     */
    private List<Clip> clips;
    /**
     * Position in clips of the clip on screen. It is reset to 0 on each start and kept within
     * bounds by the arrow handlers.
     */
    private int clipIndex = 0;
    /**
     * True while the bar is raised to show its content; the expand button and the handle both flip
     * it.
     */
    private boolean expandedState = false;

    /**
     * Screen size in pixels, filled by setupWindowManager and used to place the bar relative to
     * the bottom edge.
     */
    protected Point windowSize = new Point();
    protected View rootView;
    /**
     * Shared with animate, which changes y on each frame and pushes it to the window manager.
     */
    protected WindowManager.LayoutParams rootViewParams;
    protected WindowManager windowManager;
    protected LayoutInflater inflater;
    protected ImageView expandIcon;
    protected TextView expandText;
    protected View expandLayout;
    protected View handleBar;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts the service. In that case, and when
        // onGetIntent finds no clips, the service returns START_NOT_STICKY without adding a
        // window.
        if (intent == null || !onGetIntent(intent)) {
            return START_NOT_STICKY;
        }
        // Drops any window left from an earlier start, so repeated starts don't stack overlays.
        removeAllViews();
        try {
            setupWindowManager();
            setupViews();
        } catch (Exception e) {
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, START_STICKY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllViews();
    }

    private void removeAllViews() {
        // Null until setupWindowManager has run, in which case there is nothing to remove.
        if (windowManager == null) {
            return;
        }

        if (rootView != null) {
            windowManager.removeView(rootView);
            // Clearing the reference makes a second call a no-op; removing a view that is no
            // longer attached would throw.
            rootView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupWindowManager() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        setLayoutInflater();
        windowManager.getDefaultDisplay().getSize(windowSize);
    }

    protected LayoutInflater setLayoutInflater() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        return inflater;
    }

    protected void setupViews() {
        rootView = inflater.inflate(R.layout.service_layout_bottom_bar, null);
        rootView.setBackgroundResource(
                ClipoApp.clipoTheme.isLightTheme()
                        ? R.drawable.bottom_sheet_background_light
                        : R.drawable.bottom_sheet_background);

        // The collapsed part of the bar that stays visible: 24 dp, which is 72 px at 480 dpi.
        int defaultHeight = dpToPixels(24);
        rootViewParams = getDefaultWindowParams();
        rootViewParams.gravity = Gravity.START | Gravity.TOP;
        rootViewParams.x = 0;
        // Places the bar's top so that 24 dp show above the navigation bar; on a 1920 px tall
        // screen with a 144 px navigation bar that is 1920 - 72 - 144 = 1704.
        rootViewParams.y = windowSize.y - defaultHeight - getExpandableViewBottomMargin();
        windowManager.addView(rootView, rootViewParams);
        // setTouchListener is empty here and can be overridden by subclasses.
        setTouchListener();
        setClip();
    }

    private void setClip() {
        // A missing or empty list, or an index outside it, removes the window instead of showing a
        // stale clip.
        if (clips == null || clipIndex >= clips.size() || clipIndex < 0) {
            removeAllViews();
            return;
        }

        Clip clip = clips.get(clipIndex);
        // Each section has its own try, so an exception in one is logged and the remaining
        // sections are still filled.
        try {
            setButton(clip);
        } catch (Exception e) {
            Log.e("Floating Panel", e.toString());
        }

        try {
            setClip(clip);
        } catch (Exception e) {
            Log.e("Floating Panel", e.toString());
        }

        try {
            setActionBar(
                    clip,
                    (LinearLayout) rootView.findViewById(R.id.action_list),
                    new Runnable() {
                        @Override
                        public void run() {
                            setState(false);
                        }
                    });
        } catch (Exception e) {
            Log.e("Floating Panel", e.toString());
        }

        try {
            setShareApps(
                    clip,
                    (LinearLayout) rootView.findViewById(R.id.app_list),
                    new Runnable() {
                        @Override
                        public void run() {
                            setState(false);
                        }
                    });
        } catch (Exception e) {
            Log.e("Floating Panel", e.toString());
        }
    }

    private void setButton(final Clip clip) {
        // The expand button and the handle bar both toggle expandedState. These views are looked
        // up and wired again on every setClip call.
        expandLayout = rootView.findViewById(R.id.expand_layout);
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(!expandedState);
            }
        });

        expandIcon = rootView.findViewById(R.id.expand_icon);
        expandIcon.setColorFilter(ClipoApp.clipoTheme.getSecondaryTextColor());
        expandText = rootView.findViewById(R.id.expand_text);
        expandText.setTextColor(ClipoApp.clipoTheme.getSecondaryTextColor());

        ImageView closeIcon = rootView.findViewById(R.id.close_icon_icon);
        closeIcon.setColorFilter(ClipoApp.clipoTheme.getSecondaryTextColor());

        TextView closeText = rootView.findViewById(R.id.close_icon_text);
        closeText.setTextColor(ClipoApp.clipoTheme.getSecondaryTextColor());

        handleBar = rootView.findViewById(R.id.handle_bar);
        handleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(!expandedState);
            }
        });
        View handle = handleBar.findViewById(R.id.bottom_sheet_handle);
        handle.setBackgroundResource(
                ClipoApp.clipoTheme.isLightTheme()
                        ? R.drawable.bottom_sheet_top_handle_light
                        : R.drawable.bottom_sheet_top_handle);

        View close = rootView.findViewById(R.id.close_icon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the window; nothing here stops the service itself.
                removeAllViews();
            }
        });
    }


    private void setClip(final Clip clip) {
        TextView clipView = (TextView) rootView.findViewById(R.id.clip);
        clipView.setText(clip.clip);
        clipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), ClipActivity.class);
                    // Started from the service context, so it needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CLIP_UID", clip.uid);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d(BottomBarService.class.getSimpleName(), e.toString());
                }
            }
        });
        clipView.setTextColor(ClipoApp.clipoTheme.getTertiaryTextColor());

        ImageView nextIcon = rootView.findViewById(R.id.next_icon);
        ImageView previousIcon = rootView.findViewById(R.id.previous_icon);
        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last clip. setClip() then redraws every section for the new index,
                // including the arrows' visibility.
                if (clipIndex < clips.size() - 1) {
                    clipIndex++;
                    setClip();
                }
            }
        });
        nextIcon.setColorFilter(ClipoApp.clipoTheme.getHintTextColor());
        previousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clipIndex > 0) {
                    clipIndex--;
                    setClip();
                }
            }
        });
        previousIcon.setColorFilter(ClipoApp.clipoTheme.getHintTextColor());


        // INVISIBLE rather than GONE keeps each arrow's space, so the clip text doesn't shift.
        // With 3 clips at index 2, only the previous arrow shows.
        previousIcon.setVisibility(clipIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        nextIcon.setVisibility(clipIndex == clips.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    protected void setTouchListener() {
    }


    public static void addCopyIcon(final Clip clip, final ViewGroup layout, final Runnable onClick) {
        // Adds a copy button to layout. onClick runs first, so the panel collapses before the clip
        // text is copied.
        final Context context = layout.getContext();
        FigActionIconItem item = new FigActionIconItem(
                context,
                R.layout.item_service_action_icon);
        // -2 is WRAP_CONTENT for both width and height.
        item.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        item.setContent(
                ContextCompat.getDrawable(context, R.drawable.ic_copy),
                context.getString(R.string.copy),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.run();
                        TextUtils.copyToClipboard(context, clip.clip);
                    }
                });
        layout.addView(item);
    }


    public static void setActionBar(final Clip clip, final ViewGroup layout, final Runnable onClick) {
        final Context context = layout.getContext();
        // Clears the items from the previous clip before refilling, so the copy button comes
        // first, followed by one item for each action ActionUtils returns for this clip.
        layout.removeAllViews();
        addCopyIcon(clip, layout, onClick);
        for (Action action : ActionUtils.INSTANCE.getActions(clip, context)) {
            FigActionIconItem item = new FigActionIconItem(
                    context,
                    R.layout.item_service_action_icon);
            item.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            // The listener passed to setAction only runs onClick, which in setClip collapses the
            // bar.
            item.setAction(action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
            layout.addView(item);
        }
    }

    public static void setShareApps(final Clip clip, final LinearLayout layout, final Runnable onClick) {
        final Context context = layout.getContext();
        layout.removeAllViews();
        // This intent is only used to ask the package manager which activities accept plain-text
        // ACTION_SEND; each match then gets its own targeted intent below.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, clip.getHeading());
        intent.putExtra(Intent.EXTRA_TEXT, clip.clip);
        intent.setType("text/plain");
        // Flag 0 applies no filter. Each matching activity yields one ResolveInfo, so a package
        // with two share activities gets two items that both target that package.
        final List<ResolveInfo> localResolveInfos =
                layout.getContext()
                        .getPackageManager()
                        .queryIntentActivities(intent, 0);
        for (ResolveInfo appInfo : localResolveInfos) {
            try {
                final PackageManager manager =
                        layout.getContext().getPackageManager();
                // The icon and label come from the owning application, not from the specific
                // activity.
                final String packageName = appInfo.activityInfo.packageName;
                final ApplicationInfo applicationInfo = manager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA);
                final Drawable appImage = manager.getApplicationIcon(applicationInfo);
                final CharSequence appName = manager.getApplicationLabel(applicationInfo);
                final Intent specificIntent = new Intent();
                specificIntent.setAction(Intent.ACTION_SEND);
                specificIntent.putExtra(Intent.EXTRA_SUBJECT, clip.getHeading());
                specificIntent.putExtra(Intent.EXTRA_TEXT, clip.clip);
                specificIntent.setType("text/plain");
                specificIntent.setPackage(packageName);
                // The layout's context can be a service's, as it is for this bar, and starting an
                // activity from a context that is not an activity requires a new task.
                specificIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                FigActionIconItem item = new FigActionIconItem(
                        context,
                        R.layout.item_service_action_icon);
                item.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                item.setContent(appImage, appName.toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            onClick.run();
                            context.startActivity(specificIntent);
                        } catch (Exception e) {
                            Log.d(BottomBarService.class.getSimpleName(), e.toString());
                        }
                    }
                });
                layout.addView(item);
            } catch (final Exception e) {
            }
        }
    }

    protected WindowManager.LayoutParams getDefaultWindowParams() {
        return getDefaultWindowParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected WindowManager.LayoutParams getDefaultWindowParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width,
                height,
                Build.VERSION.SDK_INT >= (Build.VERSION_CODES.O)
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        return params;
    }

    protected LayoutInflater getInflater() {
        // Creates the inflater on first use if setupWindowManager hasn't run yet.
        return inflater == null ? setLayoutInflater() : inflater;
    }

    protected Context getContext() {
        return getApplicationContext();
    }

    protected void setState(boolean newState) {
        // When expanded, the window's top rises by the content height: for 600 px of content, 1920
        // - 72 - 600 - 144 = 1104. When collapsed, it returns to the position set in setupViews.
        // content_layout's height is read now, so the view must already be laid out.
        expandedState = newState;
        if (expandedState) {
            expandIcon.setImageResource(R.drawable.ic_keyboard_arrow_down_white_36dp);
            expandText.setText(R.string.bottom_bar_action_minimize);
            animate(windowSize.y
                    - dpToPixels(24)
                    - rootView.findViewById(R.id.content_layout).getHeight()
                    - getExpandableViewBottomMargin());
            rootView.findViewById(R.id.top_margin).setVisibility(View.GONE);
        } else {
            expandIcon.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
            expandText.setText(R.string.bottom_bar_action_expand);
            animate(windowSize.y - dpToPixels(24) - getExpandableViewBottomMargin());
            rootView.findViewById(R.id.top_margin).setVisibility(View.VISIBLE);
        }
    }

    public void animate(final float yFinal) {
        // Starts from the current y, so a new move begins wherever the window is, even partway
        // through an earlier animation.
        final float startY = rootViewParams.y;

        // Animates the integers 0 to 5 over 150 ms, so y moves in fifths of the distance. With
        // startY 1704 and yFinal 1104, value 2 gives 1704 - 600 * 2 / 5 = 1464.
        ValueAnimator animator = ValueAnimator.ofInt(0, 5).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float yPosition = startY +
                            (yFinal - startY) * ((int) animation.getAnimatedValue()) / 5;

                    rootViewParams.y = (int) yPosition;
                    windowManager.updateViewLayout(rootView, rootViewParams);
                } catch (Exception e) {
                    Log.e(FloatingBubbleAnimator.class.getSimpleName(), e.getMessage());
                }
            }
        });
        animator.start();
    }

    protected boolean onGetIntent(@NonNull Intent intent) {
        // Only a start that carries the START extra reloads clips from the database; other starts
        // reuse the list already held.
        if (intent.hasExtra(OverlayService.Companion.getSTART())) {
            clips = AppDatabase.getDatabase(getContext()).clips().getClips();
        }
        clipIndex = 0;
        // An empty list makes onStartCommand skip creating the window.
        return !clips.isEmpty();
    }

    private int dpToPixels(int dp) {
        // Scales dp by densityDpi / 160; for example, 24 dp at 420 dpi gives round(63.0) = 63 px.
        return Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    private int getExpandableViewBottomMargin() {
        int padding = 0;
        Resources resources = getContext().getResources();
        // Looks up the platform's navigation_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, which leaves the margin at 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            padding = resources.getDimensionPixelSize(resourceId);
        }
        return padding;
    }

    public static boolean isEnabled(Context context) {
        // All three must hold: the SHOW_FLOATING_PANEL preference is on, the floating-bubble
        // library reports that no overlay permission is still needed, and
        // CommonUtils.isFullVersion() is true.
        return ClipoApp.store.get(
                PrefKeys.SHOW_FLOATING_PANEL.name(),
                PrefKeys.SHOW_FLOATING_PANEL.getDefaultValue()
        ) && !FloatingBubblePermissions.requiresPermission(context)
                && CommonUtils.isFullVersion();
    }

    public static void startService(Context context) {
        if (!isEnabled(context)) {
            return;
        }

        Intent panel = new Intent(context, BottomBarService.class);
        // The START extra tells onGetIntent to load clips from the database.
        panel.putExtra(OverlayService.Companion.getSTART(), true);
        context.startService(panel);
    }
}
