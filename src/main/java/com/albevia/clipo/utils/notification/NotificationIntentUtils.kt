package com.albevia.clipo.utils.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.TaskStackBuilder

import com.albevia.clipo.activity.ClipActivity
import com.albevia.clipo.database.Clip

object NotificationIntentUtils {

  /**
   * The request code follows the whole intent, extras included, so the action icons of the
   * notification and of the widget keep their own clip.
   */
  fun getPendingActivityIntent(context: Context, intent: Intent): PendingIntent {
    return PendingIntent.getActivity(
        context,
        REQUEST_CODE + intent.toUri(0).hashCode(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  fun getPendingServiceIntent(context: Context, intent: Intent, requestCode: Int): PendingIntent {
    return PendingIntent.getService(
        context,
        requestCode,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  /**
   * The back stack comes from ClipActivity's declared parents, so pressing back from the opened
   * clip returns to its parent activity rather than leaving the app.
   */
  fun getPendingActivityIntentWithStack(context: Context, intent: Intent): PendingIntent? {
    val stackBuilder = TaskStackBuilder.create(context)
    // Adds the back stack for the Intent (but not the Intent itself)
    stackBuilder.addParentStack(ClipActivity::class.java)
    // Adds the Intent that starts the Activity to the top of the stack
    stackBuilder.addNextIntent(intent)
    return stackBuilder.getPendingIntent(
        REQUEST_CODE_ACTIVITY,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  /**
   * The uid, text and timestamp are passed as extras under these key names, so the receiving
   * activity must read them with the same names.
   */
  fun getOpenIntent(context: Context, clip: Clip): PendingIntent? {
    val openIntent = Intent(context, ClipActivity::class.java)
    openIntent.putExtra("CLIP_UID", clip.uid)
    openIntent.putExtra("CLIP_KEY", clip.clip)
    openIntent.putExtra("CLIP_TIME_KEY", clip.timestamp)
    openIntent.data = Uri.parse("clipo://clip/" + clip.uid)
    return getPendingActivityIntentWithStack(context, openIntent)
  }
}
