/*
 * Keeps a clipboard listener running and records each new text clip. A change is dropped if clips
 * are disabled, in which case notifications are hidden and the service stops, or if the foreground
 * app is on the filtered list. Otherwise the text goes to the executor, which saves it and then
 * refreshes the clip notification, dictionary notification, overlay, bottom bar and widget.
 * onStartCommand returns START_STICKY and posts the fixed notification. onDestroy sends a restart
 * broadcast to CommonReceiver unless clips are disabled.
 */
package com.albevia.clipo.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.actions.ActionUtils;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.items.ClipRenderItem;
import com.albevia.clipo.overlay.OverlayService;
import com.albevia.clipo.utils.ForegroundAppUtils;
import com.albevia.clipo.utils.NotificationUtils;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.notification.NotificationHandler;
import com.albevia.clipo.utils.notification.NotificationHideUtils;
import com.github.albevia.starter.async.SimpleThreadExecutor;
import com.github.albevia.starter.prefs.Store;
import com.github.albevia.starter.util.SimpleProfiler;

import java.util.Calendar;
import java.util.List;

public class ClipboardListenService extends Service {

  /**
   * Shared by startForeground and the pre-26 notify call, so both paths post, replace and hide the
   * same notification slot.
   */
  public static final int SUPPORT_NOTIFICATION_ID = 3;
  public static String SUPPORT_CHANNEL_ID = "support_channel";

  /**
   * Each clipboard change hands its text to this executor as a WriteHistoryRunnable, so the save
   * and notification work happens inside the runnable.
   */
  private SimpleThreadExecutor mExecutor = new SimpleThreadExecutor(1);
  private ClipboardManager mClipboardManager;
  private SimpleProfiler mProfiler = new SimpleProfiler.Builder()
      .setTag("ClipboardListenService")
      .build();
  /**
   * Filled lazily by getStore from the app-wide store.
   */
  private Store mStorage;
  private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
    @Override
    public void onPrimaryClipChanged() {
      // Checked on every change, so turning clips off takes effect at the next copy even while the
      // service is still running.
      if (!getStore().get(PrefKeys.ENABLE_CLIPS.name(), true)) {
        NotificationHideUtils.INSTANCE.hideAllNotifications(getApplicationContext());
        stopSelf();
        return;
      }

      // With an empty filter list, the foreground-app lookup is skipped.
      if (!getStore().get(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), "").isEmpty()) {
        List<String> filteredOutApplications = ForegroundAppUtils.correctFilteredPackages();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ForegroundAppUtils foregroundAppUtils = new ForegroundAppUtils(getApplicationContext(), activityManager);
        String currentApplication = foregroundAppUtils.getForegroundApp();

        // When the foreground app cannot be determined (null), the clip is still recorded.
        if (currentApplication != null && filteredOutApplications.contains(currentApplication)) {
          return;
        }
      }

      // A null primary clip or a clip with no items throws here; the empty catch drops that change
      // silently.
      try {
        ClipData data = mClipboardManager.getPrimaryClip();
        CharSequence text = data.getItemAt(0).getText();
        mExecutor.executeNow(new WriteHistoryRunnable(text));
        // Runs right after the write is queued, not after it has finished.
        NotificationHideUtils.INSTANCE.hideAfterSomeTime(getApplicationContext());
      } catch (Exception e) {
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    // The listener stays registered for the service's whole life and is removed in onDestroy.
    mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    startForegroundNotification();
    // Each start re-posts the fixed notification, and START_STICKY lets the system recreate the
    // service after killing it.
    return START_STICKY;
  }

  private void startForegroundNotification() {
    // On API 26+, the service is promoted with startForeground. Older versions only post an
    // ordinary notification, which the user can hide through SHOW_SUPPORT_NOTIFICATION.
    if (Build.VERSION.SDK_INT >= 26) {
      // The channel must exist before startForeground, also when no screen of the app ran yet.
      NotificationUtils.INSTANCE.setChannels(this);
      NotificationCompat.Builder builder = NotificationHandler.INSTANCE.getFixedNotification(this, true);
      startForeground(SUPPORT_NOTIFICATION_ID, builder.build());
    } else {
      setTopFixedNotification();
    }
  }

  private void setTopFixedNotification() {
    if (getStore().get(PrefKeys.SHOW_SUPPORT_NOTIFICATION.name(), true)) {
      NotificationCompat.Builder builder = NotificationHandler.INSTANCE.getFixedNotification(this, true);
      builder.setPriority(NotificationCompat.PRIORITY_MIN);

      // The newest clip becomes the notification text; with no clips, the builder's default text
      // stays.
      Clip clip = Clip.db(this).getTopClip();
      if (clip != null) {
        builder.setContentText(clip.clip);
      }

      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(SUPPORT_NOTIFICATION_ID, builder.build());
    } else {
      NotificationHideUtils.INSTANCE.hideNotification(getApplicationContext(), SUPPORT_NOTIFICATION_ID);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mClipboardManager != null) {
      mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }
    // When clips are disabled, the restart broadcast is skipped, so the service stays down.
    if (!getStore().get(PrefKeys.ENABLE_CLIPS.name(), true)) {
      NotificationHideUtils.INSTANCE.hideAllNotifications(getApplicationContext());
      return;
    }
    // Asks the app to start the service again after it is destroyed; the intent names
    // CommonReceiver, as implicit broadcasts do not reach manifest receivers.
    sendBroadcast(new Intent("com.albevia.clipo.pro.RESTART_INTENT").setClass(this, CommonReceiver.class));
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Captures the text at the moment of the change and runs on mExecutor.
   */
  private class WriteHistoryRunnable implements Runnable {

    private final CharSequence mTextToWrite;

    public WriteHistoryRunnable(CharSequence mTextToWrite) {
      this.mTextToWrite = mTextToWrite;
    }

    @Override
    public void run() {
      // Non-text clips (null text) and whitespace-only text are not saved. For example, "  " is
      // dropped, while " a " is saved untrimmed.
      if (mTextToWrite == null || mTextToWrite.toString().trim().isEmpty()) {
        return;
      }
      executeInSequence(mTextToWrite.toString());
    }
  }

  /**
   * The first call takes ClipoApp.store. Every later call refreshes the cached store before
   * returning it, so each preference check in this service refreshes first.
   */
  private Store getStore() {
    if (mStorage == null) {
      mStorage = ClipoApp.store;
    } else {
      mStorage.refresh();
    }
    return mStorage;
  }

  /**
   * Text already stored is not added twice. Its row is deleted and the same object is saved again
   * with uid reset to 0, sync and backup flags cleared and the current time as timestamp. Both
   * paths end in createNotifications.
   */
  private void executeInSequence(String clipboardText) {
    mProfiler.start();
    mProfiler.capture("Profiler Restarted");

    Context context = getApplicationContext();
    Clip existingClip = Clip.db(context).getByClip(clipboardText);
    if (existingClip != null) {
      Clip.db(context).delete(existingClip);
      existingClip.uid = 0;
      existingClip.synced = false;
      existingClip.backupDisabled = false;
      existingClip.timestamp = Calendar.getInstance().getTimeInMillis();
      existingClip.save(context);

      mProfiler.capture("Used from Database");
      createNotifications(existingClip);
      return;
    }

    Clip clip = Clip.getEmptyClipItem();
    clip.clip = clipboardText;
    clip.save(context);

    mProfiler.capture("Saved to Database");
    createNotifications(clip);
  }

  /**
   * Order: clip notification, optional definition lookup, overlay and bottom bar services, then
   * the widget refresh.
   */
  private void createNotifications(Clip clip) {
    ClipRenderItem item = new ClipRenderItem(getApplicationContext(), clip);
    mProfiler.capture("Create Clip Item");
    // The clip notification is posted only when the render item reports a show action.
    if (item.getShowAction()) {
      NotificationHandler.INSTANCE.createNotification(getApplicationContext(), clip, true);
    }
    mProfiler.capture("Create Notification");
    // Only for clips judged to be dictionary words; the definition notification appears later,
    // after the fetch returns.
    if (ActionUtils.INSTANCE.isDictionaryWord(getApplicationContext(), clip)) {
      DefinitionFetcherService.showNotification(getApplicationContext(), clip.clip);
      mProfiler.capture("Load Dictionary");
    }
    OverlayService.Companion.startService(getApplicationContext());
    BottomBarService.startService(getApplicationContext());
    mProfiler.capture("Service Started");
    sendWidgetBroadcast();
  }

  /**
   * Sends ACTION_APPWIDGET_UPDATE explicitly to ClipoAppWidget with every current widget id, so
   * its onUpdate redraws each one.
   */
  private void sendWidgetBroadcast() {
    Intent intent = new Intent(this, ClipoAppWidget.class);
    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    int[] ids = AppWidgetManager.getInstance(getApplication())
        .getAppWidgetIds(new ComponentName(getApplication(), ClipoAppWidget.class));
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
    sendBroadcast(intent);
  }

}
