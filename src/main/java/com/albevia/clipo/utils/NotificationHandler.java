/*
 * Builds, posts and cancels one clipboard notification that shows a saved clip with custom
 * collapsed and expanded layouts. createNotification reads the display preferences and builds both
 * RemoteViews: the collapsed one through getSmallRemoteView, and the expanded one through
 * getRemoteView, which adds the timestamp and action icons via setRemoteView. Both views get
 * previous and next buttons from setNavigationIcons, which looks up the clip's neighbours in the
 * database, and the result is posted under a fixed id so each call replaces the earlier
 * notification. Icon taps either start an activity for a clip action or send a command string with
 * a clip uid to NotificationIntentService. hideAfterSomeTime can cancel the notification after a
 * number of minutes set in preferences.
 */
package com.albevia.clipo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.albevia.clipo.R;
import com.albevia.clipo.actions.ActionTypes;
import com.albevia.clipo.actions.ActionUtils;
import com.albevia.clipo.activity.ClipActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.items.ActionItem;
import com.albevia.clipo.items.ClipMode;
import com.albevia.clipo.items.ClipRenderItem;
import com.albevia.clipo.service.NotificationIntentService;
import com.github.albevia.starter.prefs.StorageManager;

import java.util.List;

public class NotificationHandler {

    /**
     * Each service button gets its own request code. With FLAG_UPDATE_CURRENT, Android treats two
     * PendingIntents as one when the request code and the intent's filterEquals parts both match,
     * even if the extras differ. Separate codes keep the previous, next, delete and copy targets
     * apart.
     */
    private static final Integer REQUEST_CODE_ACTIVITY = 24321;
    private static final Integer REQUEST_CODE_SERVICE_PREV = 24322;
    private static final Integer REQUEST_CODE_SERVICE_NEXT = 24323;
    private static final Integer REQUEST_CODE_SERVICE_DELETE = 24324;
    private static final Integer REQUEST_CODE_SERVICE_COPY = 24325;
    /**
     * Every action icon's activity PendingIntent uses this one code. Two such icons stay distinct
     * only if their intents differ in action, data, type, component or categories.
     */
    private static final Integer REQUEST_CODE = 24326;
    /**
     * Because the id is fixed, each notify call replaces the earlier clip notification instead of
     * adding a new one. hideNotifications cancels this same id.
     */
    private static final Integer NOTIFICATION_ID = 1;

    /**
     * Passing enableSound as false gives a silent post, as showFirstNotification does. It rules
     * out the high-priority heads-up path and sets no default sound or vibration.
     */
    public static void createNotification(Context context, Clip clip, boolean enableSound) {
        PendingIntent pendingIntent = getClipOpenIntent(context, clip);

        StorageManager storage = new StorageManager(context);
        // Preferences are read on every call, so changes apply to the next post. Unset keys
        // default to: shown, heads-up on, not persistent, sound and vibrate on, normal priority,
        // colour index 0.
        boolean showNotificationPref = storage.get(
                PrefKeys.SHOW_NOTIFICATIONS.name(),
                true);
        boolean showHeadsUpPref = storage.get(
                PrefKeys.SHOW_PUSH_NOTIFICATIONS.name(),
                true);
        boolean persistentNotifPref = storage.get(
                PrefKeys.SHOW_PERSISTANT_NOTIFICATION.name(),
                false);
        boolean soundNotificationPref = storage.get(
                PrefKeys.SOUND_NOTIFICATIONS.name(),
                true);
        boolean vibrateNotificationPref = storage.get(
                PrefKeys.VIBRATE_NOTIFICATIONS.name(),
                true);
        boolean lowPriNotificationPref = storage.get(
                PrefKeys.LOW_PRI_NOTIFICATIONS.name(),
                false);
        int defaultNotificationPref = storage.get(
                PrefKeys.DEFAULT_NOTIFICATION_COLOR.name(),
                0);

        // The render item is used only for the accent colour, which comes from its action's
        // background colour resource.
        ClipRenderItem item = new ClipRenderItem(context, clip);
        // When notifications are turned off nothing is posted, but a notification that is already
        // showing is not cancelled here.
        if (showNotificationPref) {
            RemoteViews contentView = getRemoteView(context, clip, defaultNotificationPref);
            RemoteViews smallContentView =
                    getSmallRemoteView(context, clip, defaultNotificationPref);
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.blank_icon)
                    .setColor(ContextCompat.getColor(context, item.action.bgColor))
                    .setCategory(NotificationCompat.CATEGORY_EVENT)
                    .setContent(smallContentView)
                    .setCustomBigContentView(contentView)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // A persistent notification is ongoing, so it cannot be swiped away, and auto-cancel
            // is off, so tapping it does not dismiss it. The else branch sets every one of these
            // explicitly, so the result never depends on the builder's earlier settings.
            if (persistentNotifPref) {
                mNotificationBuilder.setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.app_icon));
                mNotificationBuilder.setOngoing(true);
                mNotificationBuilder.setAutoCancel(false);
            } else {
                mNotificationBuilder.setLargeIcon(null);
                mNotificationBuilder.setOngoing(false);
                mNotificationBuilder.setAutoCancel(true);
            }

            // Heads-up needs all three conditions: a non-silent call, the heads-up preference, and
            // API 21 or later.
            boolean headsUpEnabled = enableSound
                    && showHeadsUpPref
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            if (headsUpEnabled) {
                mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                // With both sound and vibrate on this gives DEFAULT_ALL. With sound on and vibrate
                // off it gives DEFAULT_SOUND. With sound off it gives DEFAULT_VIBRATE.
                mNotificationBuilder.setDefaults(
                        soundNotificationPref && vibrateNotificationPref
                                ? Notification.DEFAULT_ALL
                                : soundNotificationPref
                                ? Notification.DEFAULT_SOUND
                                : Notification.DEFAULT_VIBRATE);
            } else {
                // Low priority is applied only outside the heads-up path, so it never overrides
                // PRIORITY_HIGH.
                if (lowPriNotificationPref) {
                    mNotificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                }

                // A silent call always gives 0, meaning no default sound or vibration. Otherwise
                // both on gives DEFAULT_ALL, one on gives that single default, and both off gives
                // 0.
                mNotificationBuilder.setDefaults(enableSound ? (
                        soundNotificationPref && vibrateNotificationPref
                                ? Notification.DEFAULT_ALL
                                : soundNotificationPref
                                ? Notification.DEFAULT_SOUND
                                : vibrateNotificationPref
                                ? Notification.DEFAULT_VIBRATE
                                : 0) : 0);
            }

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted under NOTIFICATION_ID, so a later call replaces it.
            mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
        }
    }

    /**
     * Builds the collapsed view, which holds the clip text and the navigation arrows but no action
     * icons. Preference 0 selects the light layout. Any other value selects the dark layout, and a
     * positive value also sets a background colour from notification_colors at that index. For
     * example, 2 uses notification_colors[2]. A value past the end of the array throws an
     * out-of-bounds exception, and a negative value gives the dark layout with no background
     * colour set.
     */
    public static RemoteViews getSmallRemoteView(
            Context context,
            Clip clip,
            int defaultNotificationPref) {
        RemoteViews contentView = new RemoteViews(
                context.getPackageName(),
                defaultNotificationPref == 0
                        ? R.layout.notification_compress_ui
                        : R.layout.notification_compress_ui_dark);
        contentView.setTextViewText(R.id.clip, clip.clip);

        if (defaultNotificationPref > 0) {
            int color = context.getResources()
                    .getIntArray(R.array.notification_colors)[defaultNotificationPref];
            contentView.setInt(R.id.notification, "setBackgroundColor", color);
        }
        setNavigationIcons(context, contentView, clip);
        return contentView;
    }

    /**
     * Fills the expanded view and returns the same object it was given. Every action icon and the
     * middle separator are hidden first, so only actions returned for this clip's text are shown.
     * The separator becomes visible when at least one call, define, link, email, contact or
     * compress action is present.
     */
    public static RemoteViews setRemoteView(Context context, RemoteViews contentView, Clip clip) {
        contentView.setTextViewText(R.id.clip, clip.clip);
        contentView.setTextViewText(R.id.timestamp, clip.time);
        contentView.setViewVisibility(R.id.middle_separator, View.GONE);
        contentView.setViewVisibility(R.id.call_icon, View.GONE);
        contentView.setViewVisibility(R.id.translate_icon, View.GONE);
        contentView.setViewVisibility(R.id.define_icon, View.GONE);
        contentView.setViewVisibility(R.id.link_icon, View.GONE);
        contentView.setViewVisibility(R.id.share_icon, View.GONE);
        contentView.setViewVisibility(R.id.email_icon, View.GONE);
        contentView.setViewVisibility(R.id.search_icon, View.GONE);
        contentView.setViewVisibility(R.id.contact_icon, View.GONE);
        contentView.setViewVisibility(R.id.compress_icon, View.GONE);
        contentView.setViewVisibility(R.id.narrate_icon, View.GONE);
        contentView.setViewVisibility(R.id.qr_code_icon, View.GONE);
        contentView.setViewVisibility(R.id.map_icon, View.GONE);
        contentView.setViewVisibility(R.id.send_icon, View.GONE);
        // Actions are matched by the string name of their type, and types with no branch here are
        // skipped. If a type appears twice, the later intent replaces the earlier click target for
        // that icon.
        for (ActionItem action : ActionUtils.getNotificationActions(clip.clip, context)) {
            if (action.type.equals(ActionTypes.CALL_ACTION.name())) {
                contentView.setViewVisibility(R.id.call_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.call_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.TRANSLATE_ACTION.name())) {
                contentView.setViewVisibility(R.id.translate_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.translate_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.DICTIONARY_ACTION.name())) {
                contentView.setViewVisibility(R.id.define_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.define_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.LINK_ACTION.name())) {
                contentView.setViewVisibility(R.id.link_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.link_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.SHARE_ACTION.name())) {
                contentView.setViewVisibility(R.id.share_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.share_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.EMAIL_ACTION.name())) {
                contentView.setViewVisibility(R.id.email_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.email_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.GOOGLE_ACTION.name())) {
                contentView.setViewVisibility(R.id.search_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.search_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.CONTACT_ACTION.name())) {
                contentView.setViewVisibility(R.id.contact_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.contact_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.COMPRESS_LINK_ACTION.name())) {
                contentView.setViewVisibility(R.id.compress_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.compress_icon,
                        getPendingActivityIntent(context, action.intent));
                contentView.setViewVisibility(R.id.middle_separator, View.VISIBLE);
            } else if (action.type.equals(ActionTypes.NARRATE_ACTION.name())) {
                contentView.setViewVisibility(R.id.narrate_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.narrate_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.QR_CODE_ACTION.name())) {
                contentView.setViewVisibility(R.id.qr_code_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.qr_code_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.MAP_ACTION.name())) {
                contentView.setViewVisibility(R.id.map_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.map_icon,
                        getPendingActivityIntent(context, action.intent));
            } else if (action.type.equals(ActionTypes.SEND_ACTION.name())) {
                contentView.setViewVisibility(R.id.send_icon, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.send_icon,
                        getPendingActivityIntent(context, action.intent));
            }
        }

        // Favourite clips get no delete button. Every other clip gets a delete command carrying
        // its uid.
        if (clip.mode.equals(ClipMode.FAVOURITE.name())) {
            contentView.setViewVisibility(R.id.delete_icon, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.delete_icon, View.VISIBLE);
            contentView.setOnClickPendingIntent(
                    R.id.delete_icon,
                    getPendingServiceIntent(
                            context,
                            NotificationIntentService.getIntent(context, "DELETE_ACTION", clip.getUid()),
                            REQUEST_CODE_SERVICE_DELETE));
        }

        // Copy is wired for every clip, whatever its mode.
        contentView.setOnClickPendingIntent(
                R.id.copy_icon,
                getPendingServiceIntent(
                        context,
                        NotificationIntentService.getIntent(context, "COPY_ACTION", clip.getUid()),
                        REQUEST_CODE_SERVICE_COPY));
        return contentView;
    }

    /**
     * Builds the expanded view. The layout and colour choice works the same way as in
     * getSmallRemoteView. It then fills the text and action icons through setRemoteView and adds
     * the navigation arrows.
     */
    public static RemoteViews getRemoteView(
            Context context,
            Clip clip,
            int defaultNotificationPref) {
        RemoteViews contentView = new RemoteViews(
                context.getPackageName(),
                defaultNotificationPref == 0 ? R.layout.notification_ui : R.layout.notification_ui_dark);

        if (defaultNotificationPref > 0) {
            int color = context.getResources()
                    .getIntArray(R.array.notification_colors)[defaultNotificationPref];
            contentView.setInt(R.id.notification, "setBackgroundColor", color);
        }
        contentView = setRemoteView(context, contentView, clip);
        return setNavigationIcons(context, contentView, clip);
    }

    /**
     * Asks the database for the clips before and after this uid, and each arrow sends a
     * MOVE_ACTION with that neighbour's uid. A missing neighbour makes its arrow INVISIBLE rather
     * than GONE, so it still takes up space and the other icons do not shift. createNotification
     * builds two views, so each post makes four neighbour lookups.
     */
    private static RemoteViews setNavigationIcons(
            Context context,
            RemoteViews contentView,
            Clip clip) {
        Clip prevClip = Clip.db(context).getPrevious(clip.uid);
        Clip nextClip = Clip.db(context).getNext(clip.uid);
        if (prevClip == null) {
            contentView.setViewVisibility(
                    R.id.previous_icon,
                    View.INVISIBLE);
        } else {
            contentView.setViewVisibility(
                    R.id.previous_icon,
                    View.VISIBLE);
            contentView.setOnClickPendingIntent(
                    R.id.previous_icon,
                    getPendingServiceIntent(
                            context,
                            NotificationIntentService.getIntent(context, "MOVE_ACTION", prevClip.getUid()),
                            REQUEST_CODE_SERVICE_PREV));
        }

        if (nextClip == null) {
            contentView.setViewVisibility(
                    R.id.next_icon,
                    View.INVISIBLE);
        } else {
            contentView.setViewVisibility(
                    R.id.next_icon,
                    View.VISIBLE);
            contentView.setOnClickPendingIntent(
                    R.id.next_icon,
                    getPendingServiceIntent(
                            context,
                            NotificationIntentService.getIntent(context, "MOVE_ACTION", nextClip.getUid()),
                            REQUEST_CODE_SERVICE_NEXT));
        }
        return contentView;
    }

    /**
     * Cancels the clip notification and also id 2. This class never posts a notification under id
     * 2.
     */
    public static void hideNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
        mNotificationManager.cancel(2);
    }

    /**
     * Wraps an action intent so that a tap on a notification icon starts the activity, using the
     * shared REQUEST_CODE.
     */
    public static PendingIntent getPendingActivityIntent(Context context, Intent intent) {
        return PendingIntent.getActivity(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The caller's request code decides which PendingIntents stay separate. FLAG_UPDATE_CURRENT
     * then puts the newest extras, such as a new clip uid, into a PendingIntent that already
     * exists.
     */
    public static PendingIntent getPendingServiceIntent(Context context, Intent intent, int request) {
        return PendingIntent.getService(
                context,
                request,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Adds ClipActivity's declared parent activities beneath the intent. Pressing back from the
     * opened screen then goes to that parent instead of leaving the app.
     */
    public static PendingIntent getPendingActivityIntentWithStack(Context context, Intent intent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ClipActivity.class);
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(
                REQUEST_CODE_ACTIVITY,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the single clip returned by getClips(1), silently. An empty database posts nothing.
     */
    public static void showFirstNotification(Context context) {
        List<Clip> items = Clip.db(context).getClips(1);
        if (!items.isEmpty()) {
            createNotification(context, items.get(0), false);
        }
    }

    /**
     * The timeout is in minutes. For example, 5 gives 5 * 60 * 1000 = 300000 ms. The default of
     * -1, or any value of 0 or less, schedules nothing. The Handler binds to the calling thread's
     * Looper, so the caller must be on a thread that has one, such as the main thread. Nothing
     * cancels the delayed task, so it hides whatever notification is showing when it fires.
     */
    public static void hideAfterSomeTime(final Context context) {
        StorageManager storage = new StorageManager(context);
        int timeout = storage.get(
                PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name(),
                -1);
        if (timeout > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationHandler.hideNotifications(context);
                }
            }, timeout * 60 * 1000);
        }
    }

    /**
     * Opens the clip in ClipActivity with its uid, text and time as extras. This uses the fixed
     * REQUEST_CODE_ACTIVITY with FLAG_UPDATE_CURRENT, so each new notification puts its own clip's
     * extras into the shared PendingIntent.
     */
    public static PendingIntent getClipOpenIntent(Context context, Clip clip) {
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("CLIP_UID", clip.getUid());
        intent.putExtra("CLIP_KEY", clip.clip);
        intent.putExtra("CLIP_TIME_KEY", clip.time);
        return NotificationHandler.getPendingActivityIntentWithStack(context, intent);
    }
}
