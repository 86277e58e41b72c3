package com.albevia.clipo.utils.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.service.DefinitionFetcherService
import com.albevia.clipo.utils.PrefKeys

object NotificationHideUtils {

  private val handler = Handler(Looper.getMainLooper())

  /**
   * Hides the clip and the definition notifications; the fixed notification of the running
   * service stays.
   */
  fun hideAllNotifications(context: Context) {
    hideNotification(context, CLIP_NOTIFICATION_ID)
    hideNotification(context, DefinitionFetcherService.DEFINITION_NOTIFICATION_ID)
  }

  /**
   * HIDE_NOTIFICATION_TIMEOUT holds minutes; -1 (the default) or 0 keeps the notifications. A new
   * clip restarts the countdown.
   */
  fun hideAfterSomeTime(context: Context) {
    val timeout = ClipoApp.store.get(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name, -1)
    handler.removeCallbacksAndMessages(null)
    if (timeout > 0) {
      handler.postDelayed({ hideAllNotifications(context) }, timeout * 60 * 1000L)
    }
  }

  fun hideNotification(context: Context, id: Int) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(id)
  }
}
