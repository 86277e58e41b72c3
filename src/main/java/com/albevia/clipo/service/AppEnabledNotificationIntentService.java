package com.albevia.clipo.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.notification.NotificationHandler;

/**
 * Handles the Enable/Disable button of the fixed notification: stores ENABLE_CLIPS and starts or
 * stops the clipboard recording.
 */
public class AppEnabledNotificationIntentService extends IntentService {

  public static final String APP_ENABLED = "APP_ENABLED";
  public static final String APP_DISABLED = "APP_DISABLED";

  public AppEnabledNotificationIntentService() {
    super("AppEnabledNotificationIntentService");
  }

  public static Intent getIntent(Context context, String action) {
    Intent intent = new Intent(context, AppEnabledNotificationIntentService.class);
    intent.setAction(action);
    return intent;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    boolean enabled = APP_ENABLED.equals(intent.getAction());
    ClipoApp.store.put(PrefKeys.ENABLE_CLIPS.name(), enabled);
    // CommonReceiver starts or stops recording as the setting now says.
    new CommonReceiver().onReceive(this, intent);
    if (enabled) {
      return;
    }

    // The fixed notification stays, with the button that enables the app again.
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationManager.notify(ClipboardListenService.SUPPORT_NOTIFICATION_ID,
        NotificationHandler.INSTANCE.getFixedNotification(this, false).build());
  }
}
