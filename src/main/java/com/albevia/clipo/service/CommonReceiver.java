/*
 * Starts ClipboardListenService on any broadcast it receives, or stops it and hides notifications
 * when clips are disabled.
 */
package com.albevia.clipo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.notification.NotificationHideUtils;

public class CommonReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Service declaration
    Intent serviceIntent = new Intent(context, ClipboardListenService.class);
    if (!ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name(), true)) {
      NotificationHideUtils.INSTANCE.hideAllNotifications(context);
      context.stopService(serviceIntent);
    } else if (Build.VERSION.SDK_INT >= 26) {
      context.startForegroundService(serviceIntent);
    } else {
      context.startService(serviceIntent);
    }
  }
}
