/*
 * Registers the app's three notification channels with the system on API 26 and above. Older
 * versions have no channels, so the method returns immediately.
 */
package com.albevia.clipo.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.albevia.clipo.R
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.utils.notification.NotificationHandler

object NotificationUtils {

  fun setChannels(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return
    }

    // A null NotificationManager ends the call without creating any channel.
    val mNotificationManager = context
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return

    // Low importance channel for support notifications
    var supportChannel = NotificationChannel(
        ClipboardListenService.SUPPORT_CHANNEL_ID,
        context.getString(R.string.notification_channel_support),
        NotificationManager.IMPORTANCE_MIN
    )
    // Support notifications get the minimum importance, while the clipboard and definition
    // channels use the default importance.
    mNotificationManager.createNotificationChannel(supportChannel)

    // Primary clipboard channel for displaying clips
    var clipboardChannel = NotificationChannel(
        NotificationHandler.NOTIFICATION_CHANNEL_ID,
        context.getString(R.string.notification_channel_clipboard),
        NotificationManager.IMPORTANCE_DEFAULT
    )
    mNotificationManager.createNotificationChannel(clipboardChannel)

    // Channel for displaying definitions
    var definitionChannel = NotificationChannel(
        "definition_notification",
        context.getString(R.string.notification_channel_definition),
        NotificationManager.IMPORTANCE_DEFAULT
    )
    // The definition channel id is a string literal, not a shared constant, so any code posting
    // definition notifications must use the same string.
    mNotificationManager.createNotificationChannel(definitionChannel)
  }
}
