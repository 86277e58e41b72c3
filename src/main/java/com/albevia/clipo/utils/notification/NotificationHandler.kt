/*
 * Builds and posts the clip notification and the fixed service notification. createNotification
 * reads display preferences from ClipoApp.store and returns early when notifications are off.
 * Otherwise it builds a collapsed and an expanded RemoteViews for the clip: the expanded one
 * passes through setRemoteView, which hides every action icon and then shows those matched to the
 * clip's notification actions, and both pass through setNavigationIcons, which links previous and
 * next buttons to neighbouring clips from the database. Every clip notification is posted under
 * CLIP_NOTIFICATION_ID, so each one replaces the last. getFixedNotification only returns a builder
 * for the service channel with an enable or disable toggle, and showFirstNotification reposts the
 * first stored clip without sound.
 */
package com.albevia.clipo.utils.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RemoteViews

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionTypes
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.ClipRenderItem
import com.albevia.clipo.items.timestampToDeltaTime
import com.albevia.clipo.service.AppEnabledNotificationIntentService
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.service.NotificationIntentService
import com.albevia.clipo.utils.PrefKeys

/**
 * Holds no mutable state; every method takes the Context it needs and reads preferences or the
 * database at call time.
 */
object NotificationHandler {

  /**
   * Clip notifications use this channel id, while getFixedNotification uses
   * ClipboardListenService.SUPPORT_CHANNEL_ID instead.
   */
  val NOTIFICATION_CHANNEL_ID = "clipboard_notification"

  /**
   * enableSound gates both the sound and vibration defaults and the high-priority path, so passing
   * false, as showFirstNotification does, posts quietly whatever the preferences say.
   */
  fun createNotification(context: Context, clip: Clip, enableSound: Boolean) {
    val openIntent = NotificationIntentUtils.getOpenIntent(context, clip)
    // All preferences are read before the showNotifications check. Show, push, sound and vibrate
    // default to true, persistent and low priority default to false, and a color of 0 selects the
    // plain layouts.
    val showNotifications: Boolean = ClipoApp.store.get(
        PrefKeys.SHOW_NOTIFICATIONS.name,
        true
    )
    val showPushNotifications: Boolean = ClipoApp.store.get(
        PrefKeys.SHOW_PUSH_NOTIFICATIONS.name,
        true
    )
    val showPersistentNotification: Boolean = ClipoApp.store.get(
        PrefKeys.SHOW_PERSISTANT_NOTIFICATION.name,
        false
    )
    val soundNotifications: Boolean = ClipoApp.store.get(
        PrefKeys.SOUND_NOTIFICATIONS.name,
        true
    )
    val vibrateNotifications: Boolean = ClipoApp.store.get(
        PrefKeys.VIBRATE_NOTIFICATIONS.name,
        true
    )
    val lowPriNotifications: Boolean = ClipoApp.store.get(
        PrefKeys.LOW_PRI_NOTIFICATIONS.name,
        false
    )
    val notificationColorPref: Int = ClipoApp.store.get(
        PrefKeys.DEFAULT_NOTIFICATION_COLOR.name,
        0
    )
    // Returning here posts nothing and cancels nothing, so any clip notification already shown
    // stays as it was.
    if (!showNotifications) {
      return
    }

    // The render item is used only for the accent color: the action's bgColor, or colorAccent when
    // the clip has no action.
    val renderItem = ClipRenderItem(context, clip)

    // The same color preference picks the layout for both views: the compressed one is the
    // collapsed content and the large one the expanded content.
    val contentView = getLargeRemoteView(context, clip, notificationColorPref)
    val compressedContentView = getSmallRemoteView(context, clip, notificationColorPref)
    val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.drawable.blank_icon)
        .setColor(
            ContextCompat.getColor(
                context,
                renderItem.action?.bgColor ?: R.color.colorAccent
            )
        )
        .setCategory(NotificationCompat.CATEGORY_EVENT)
        .setContent(compressedContentView)
        .setCustomBigContentView(contentView)
        .setContentIntent(openIntent)
        .setAutoCancel(true)

    // Persistent mode makes the notification ongoing, not dismissed on tap, and shows the launcher
    // icon. The else branch sets all three back explicitly, so the result never depends on the
    // builder's earlier chain.
    if (showPersistentNotification) {
      builder.setLargeIcon(
          BitmapFactory.decodeResource(
              context.resources,
              R.drawable.launcher_icon
          )
      )
      builder.setOngoing(true)
      builder.setAutoCancel(false)
    } else {
      builder.setLargeIcon(null)
      builder.setOngoing(false)
      builder.setAutoCancel(true)
    }

    // Worked cases with enableSound true: sound and vibrate both on gives DEFAULT_ALL; sound on
    // and vibrate off gives DEFAULT_SOUND; sound off, vibrate off and push on gives
    // DEFAULT_VIBRATE; all three off gives 0. With enableSound false the result is 0 in every
    // case.
    val defaults = if (!enableSound) 0 else if (soundNotifications && vibrateNotifications) {
      Notification.DEFAULT_ALL
    } else if (soundNotifications) {
      Notification.DEFAULT_SOUND
    } else if (showPushNotifications || vibrateNotifications) {
      Notification.DEFAULT_VIBRATE
    } else {
      0
    }
    builder.setDefaults(defaults)
    // High priority needs sound enabled, push on and API 21 or later. When that branch is taken
    // the low-priority preference is ignored, and when neither branch applies the builder keeps
    // its default priority.
    if (enableSound && showPushNotifications && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    } else if (lowPriNotifications) {
      builder.setPriority(NotificationCompat.PRIORITY_LOW)
    }

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The fixed id means a new clip replaces the previous clip notification instead of stacking.
    notificationManager.notify(CLIP_NOTIFICATION_ID, builder.build())
  }

  /**
   * A color preference of 0 gives the light layout, and any other value gives the dark one. Only
   * positive values also set a background, read from notification_colors at index
   * notificationColorPref, so the value must stay below that array's length. For example, 2 gives
   * the dark layout with notification_colors[2] as background.
   */
  private fun getSmallRemoteView(context: Context, clip: Clip, notificationColorPref: Int): RemoteViews {
    val resource = if (notificationColorPref == 0) {
      R.layout.notification_compress_ui
    } else {
      R.layout.notification_compress_ui_dark
    }
    val contentView = RemoteViews(
        context.packageName,
        resource
    )
    // The collapsed view gets only the clip text, with no timestamp or action icons; it still gets
    // the navigation buttons below.
    contentView.setTextViewText(R.id.clip, clip.clip)
    if (notificationColorPref > 0) {
      contentView.setInt(
          R.id.notification,
          "setBackgroundColor",
          context.resources.getIntArray(R.array.notification_colors)[notificationColorPref]
      )
    }
    return setNavigationIcons(context, contentView, clip)
  }

  /**
   * Same layout and background rule as the small view; setRemoteView fills text and actions first,
   * then navigation icons are added to the same RemoteViews.
   */
  private fun getLargeRemoteView(context: Context, clip: Clip, notificationColorPref: Int): RemoteViews {
    val resource = if (notificationColorPref == 0) {
      R.layout.notification_ui
    } else {
      R.layout.notification_ui_dark
    }
    val contentView = RemoteViews(
        context.packageName,
        resource
    )
    if (notificationColorPref > 0) {
      contentView.setInt(
          R.id.notification,
          "setBackgroundColor",
          context.resources.getIntArray(R.array.notification_colors)[notificationColorPref]
      )
    }
    return setNavigationIcons(context, setRemoteView(context, contentView, clip), clip)
  }

  /**
   * Returns an unposted builder; the caller decides when to build and show it. Tapping the body
   * opens HomeActivity through an immutable PendingIntent whose request code is fixed.
   */
  fun getFixedNotification(context: Context, isClipoEnabled: Boolean): NotificationCompat.Builder {
    val contentIntent = Intent(
        context,
        HomeActivity::class.java
    )
    val pendingContentIntent = PendingIntent.getActivity(
        context,
        21038,
        contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    // The notification is ongoing only while the app is enabled, so the disabled variant can be
    // swiped away. It has no sound and low priority in both states.
    val builder = NotificationCompat.Builder(context, ClipboardListenService.SUPPORT_CHANNEL_ID)
        .setContentTitle(
            context.getString(
                if (isClipoEnabled) {
                  R.string.notification_support_title
                } else {
                  R.string.notification_support_disabled_title
                }
            )
        )
        .setContentText(context.getString(R.string.notification_support_description))
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .setOngoing(isClipoEnabled)
        .setAutoCancel(false)
        .setSmallIcon(R.drawable.blank_icon)
        .setSound(null)
        .setContentIntent(pendingContentIntent)
        .setPriority(NotificationCompat.PRIORITY_LOW)

    // Pairs the button label with the service intent for the opposite state: when enabled the
    // button offers disable and sends APP_DISABLED, and when disabled it offers enable and sends
    // APP_ENABLED.
    val buttonText = when (isClipoEnabled) {
      true -> R.string.notification_disable_clipo to AppEnabledNotificationIntentService.getIntent(
          context,
          AppEnabledNotificationIntentService.APP_DISABLED
      )
      false -> R.string.notification_enable_clipo to AppEnabledNotificationIntentService.getIntent(
          context,
          AppEnabledNotificationIntentService.APP_ENABLED
      )
    }
    // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so rebuilding after
    // a toggle replaces its extras with the new target state.
    val pendingIntent = NotificationIntentUtils.getPendingServiceIntent(
        context,
        buttonText.second,
        REQUEST_CODE_SERVICE_APP_ENABLED
    )
    builder.addAction(
        R.drawable.icon_backup_disabled,
        context.getString(buttonText.first),
        pendingIntent
    )
    return builder
  }

  /**
   * Hiding all thirteen action icons first means that only the icons matched below become visible,
   * whatever the layout's default visibility is.
   */
  fun setRemoteView(context: Context, contentView: RemoteViews, clip: Clip): RemoteViews {
    contentView.setTextViewText(
        R.id.clip,
        clip.clip
    )
    contentView.setTextViewText(
        R.id.timestamp,
        timestampToDeltaTime(clip.timestamp)
    )
    contentView.setViewVisibility(
        R.id.call_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.translate_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.define_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.link_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.share_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.email_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.search_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.contact_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.compress_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.narrate_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.qr_code_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.map_icon,
        View.GONE
    )
    contentView.setViewVisibility(
        R.id.send_icon,
        View.GONE
    )

    // The action list is put in its natural order and cut to its first five entries before any
    // matching, so at most five icons appear. Each entry's first value is compared with
    // ActionTypes names, and its second is the Intent to launch.
    val actions = ActionUtils.getNotificationActions(
        clip,
        context
    ).sorted().take(5)
    // An entry whose name matches no branch shows nothing but still counted toward the five taken
    // above.
    for ((first, second) in actions) {
      if (first == ActionTypes.CALL_ACTION.name) {
        contentView.setViewVisibility(
            R.id.call_icon,
            View.VISIBLE
        )
        // getPendingActivityIntent derives its request code from the intent's URI, so icons with
        // different intents get separate PendingIntents instead of overwriting each other under
        // FLAG_UPDATE_CURRENT.
        contentView.setOnClickPendingIntent(
            R.id.call_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.SEND_ACTION.name) {
        contentView.setViewVisibility(
            R.id.send_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.send_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.DICTIONARY_ACTION.name) {
        contentView.setViewVisibility(
            R.id.define_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.define_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.LINK_ACTION.name) {
        contentView.setViewVisibility(
            R.id.link_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.link_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.EMAIL_ACTION.name) {
        contentView.setViewVisibility(
            R.id.email_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.email_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.SHARE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.share_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.share_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.SHARE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.share_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.share_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.GOOGLE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.search_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.search_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.CONTACT_ACTION.name) {
        contentView.setViewVisibility(
            R.id.contact_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.contact_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.COMPRESS_LINK_ACTION.name) {
        contentView.setViewVisibility(
            R.id.compress_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.compress_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.TRANSLATE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.translate_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.translate_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.NARRATE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.narrate_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.narrate_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.QR_CODE_ACTION.name) {
        contentView.setViewVisibility(
            R.id.qr_code_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.qr_code_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      } else if (first == ActionTypes.MAP_ACTION.name) {
        contentView.setViewVisibility(
            R.id.map_icon,
            View.VISIBLE
        )
        contentView.setOnClickPendingIntent(
            R.id.map_icon,
            NotificationIntentUtils.getPendingActivityIntent(
                context,
                second
            )
        )
      }
    }

    // Copy and delete are handled by the service, not an activity
    val pendingDeleteIntent = NotificationIntentService.getIntent(
        context,
        "DELETE_ACTION",
        clip.uid
    )
    // The delete icon is always made visible, while the copy icon's visibility is left as the
    // layout defines it.
    contentView.setViewVisibility(
        R.id.delete_icon,
        View.VISIBLE
    )
    // Delete and copy each have their own fixed request code so that their PendingIntents stay
    // distinct. Because of FLAG_UPDATE_CURRENT, each newer notification replaces the carried
    // intent's extras with the current clip.
    contentView.setOnClickPendingIntent(
        R.id.delete_icon,
        NotificationIntentUtils.getPendingServiceIntent(
            context,
            pendingDeleteIntent,
            REQUEST_CODE_SERVICE_DELETE
        )
    )

    val pendingCopyIntent = NotificationIntentService.getIntent(
        context,
        "COPY_ACTION",
        clip.uid
    )
    contentView.setOnClickPendingIntent(
        R.id.copy_icon,
        NotificationIntentUtils.getPendingServiceIntent(
            context,
            pendingCopyIntent,
            REQUEST_CODE_SERVICE_COPY
        )
    )
    return contentView
  }

  /**
   * Both neighbours are looked up synchronously on the calling thread. A missing neighbour hides
   * its button with INVISIBLE rather than GONE, so the button keeps its space in the layout.
   */
  private fun setNavigationIcons(
    context: Context,
    contentView: RemoteViews,
    clip: Clip
  ): RemoteViews {
    val prev = Clip.db(context).getPrevious(clip.uid)
    val next = Clip.db(context).getNext(clip.uid)

    if (prev == null) {
      contentView.setViewVisibility(
          R.id.previous_icon,
          View.INVISIBLE
      )
    } else {
      // The button sends MOVE_ACTION with the neighbour's uid to the service. The PREV and NEXT
      // request codes differ, so both buttons can coexist without one replacing the other's
      // intent.
      val pendingPreviousIntent = NotificationIntentService.getIntent(
          context,
          "MOVE_ACTION",
          prev.uid
      )
      contentView.setViewVisibility(
          R.id.previous_icon,
          View.VISIBLE
      )
      contentView.setOnClickPendingIntent(
          R.id.previous_icon,
          NotificationIntentUtils.getPendingServiceIntent(
              context,
              pendingPreviousIntent,
              REQUEST_CODE_SERVICE_PREV
          )
      )
    }

    if (next == null) {
      contentView.setViewVisibility(
          R.id.next_icon,
          View.INVISIBLE
      )
    } else {
      val pendingNextIntent = NotificationIntentService.getIntent(
          context,
          "MOVE_ACTION",
          next.uid
      )
      contentView.setViewVisibility(
          R.id.next_icon,
          View.VISIBLE
      )
      contentView.setOnClickPendingIntent(
          R.id.next_icon,
          NotificationIntentUtils.getPendingServiceIntent(
              context,
              pendingNextIntent,
              REQUEST_CODE_SERVICE_NEXT
          )
      )
    }

    return contentView
  }

  /**
   * Only one clip is requested. An empty database leaves the method without posting, and a found
   * clip is shown with enableSound false, so no sound, vibration or high priority applies.
   */
  fun showFirstNotification(context: Context) {
    val clips = Clip.db(context).getClips(1)
    if (clips.isEmpty()) {
      return
    }
    val clip = clips[0]
    // Create notification.
    createNotification(context, clip, false)
  }
}
