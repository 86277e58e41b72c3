/*
 * Builds the notification settings bottom sheet as a list of switch and content rows. Each row
 * reads and writes a Boolean preference through the properties at the bottom, which go straight to
 * ClipoApp.store on every access. Row visibility is computed once per call to options, so switches
 * that change other rows' visibility or values end with reset(dialog), while the support and
 * definition switches do not. The switches keep two rules: push needs sound or vibrate, and push
 * and low priority exclude each other. onLoaded then fills the color picker in the sheet's layout.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.fragments.setColorsList
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.service.DefinitionFetcherService
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.notification.NotificationHandler
import com.albevia.clipo.utils.notification.NotificationHideUtils
import com.google.android.flexbox.FlexboxLayout

class NotificationOptionSheet: OptionsBottomSheetBase() {

  override
  /**
   * Most rows depend on showNotification. Only the channel-settings row ignores it, and that row
   * appears from Android O on, when the per-notification switches are hidden.
   */
  fun options(dialog: Dialog): List<Option> {
    val store = ClipoApp.store
    val context = ctxt
    val options = emptyList<Option>().toMutableList()

    // Per-notification settings only apply before Android O; later versions use channels
    val isBeforeOreo = !CommonUtils.isAndroidOreoOrMore()
    options += SwitchOption(
        titleId = R.string.show_notifications,
        descriptionId = R.string.show_notifications_details,
        onClick = { value ->
          showNotification = value
          NotificationHideUtils.hideAllNotifications(context)
          reset(dialog)
        },
        initiallyChecked = showNotification
    )
    options += SwitchOption(
        titleId = R.string.push_notifications,
        descriptionId = R.string.push_notifications_details,
        onClick = { value ->
          showPushNotification = value
          NotificationHideUtils.hideAllNotifications(context)
          if (value) {
            // Push and low priority exclude each other, so enabling push clears low priority.
            lowPriNotification = false
          }
          if (value && !soundNotifications && !vibrateNotifications) {
            // Push needs an alert: enabling push while sound and vibrate are both false turns
            // sound on.
            soundNotifications = true
          }
          reset(dialog)
        },
        initiallyChecked = showPushNotification,
        visible = showNotification && isBeforeOreo
    )
    options += SwitchOption(
        titleId = R.string.notification_support_settings_title,
        descriptionId = R.string.notification_support_settings_detail,
        onClick = { value ->
          showSupportNotification = value
          NotificationHideUtils.hideAllNotifications(context)
          if (value) {
            // Enabling the support notification starts ClipboardListenService, while disabling it
            // only stores the value and hides notifications.
            val intent = Intent(context, ClipboardListenService::class.java)
            ctxt.startService(intent)
          }
        },
        initiallyChecked = showSupportNotification,
        visible = showNotification && isBeforeOreo
    )
    options += SwitchOption(
        titleId = R.string.permanent_notifications,
        descriptionId = R.string.permanent_notifications_details,
        onClick = { value ->
          showPersistentNotification = value
          NotificationHideUtils.hideAllNotifications(context)
          if (value) {
            // Persistent mode stores -1 as the hide timeout. The hide-after row, which is visible
            // only while persistent mode is off, disappears after reset.
            store.put(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name, -1)
            NotificationHandler.showFirstNotification(context)
          }
          reset(dialog)
        },
        initiallyChecked = showPersistentNotification,
        visible = showNotification
    )
    options += SwitchOption(
        titleId = R.string.sound_notifications,
        descriptionId = R.string.sound_notifications_details,
        onClick = { value ->
          soundNotifications = value
          if (showPushNotification && !value && !vibrateNotifications) {
            // This mirrors the push rule: if push is on and vibrate is off, switching sound off
            // would leave no alert, so push is turned off too.
            showPushNotification = false
          }
          reset(dialog)
        },
        initiallyChecked = soundNotifications,
        visible = showNotification && isBeforeOreo
    )
    options += SwitchOption(
        titleId = R.string.vibrate_notifications,
        descriptionId = R.string.vibrate_notifications_details,
        onClick = { value ->
          vibrateNotifications = value
          if (showPushNotification && !value && !soundNotifications) {
            // This is the same rule as for sound, with the roles of sound and vibrate swapped.
            showPushNotification = false
          }
          reset(dialog)
        },
        initiallyChecked = vibrateNotifications,
        visible = showNotification && isBeforeOreo
    )

    options += SwitchOption(
        titleId = R.string.low_pri_notifications,
        descriptionId = R.string.low_pri_notifications_details,
        onClick = { value ->
          lowPriNotification = value
          if (value && showPushNotification) {
            // Enabling low priority turns push off, because the two exclude each other.
            showPushNotification = false
          }
          reset(dialog)
        },
        initiallyChecked = lowPriNotification,
        visible = showNotification && isBeforeOreo
    )

    options += SwitchOption(
        titleId = R.string.definition_notifications,
        descriptionId = R.string.definition_notifications_details,
        onClick = { value ->
          definitionNotification = value
          if (!value) {
            // Turning definitions off clears any definition notifications already shown, while
            // turning them on only stores the value.
            DefinitionFetcherService.hideNotifications(context)
          }
        },
        initiallyChecked = definitionNotification,
        visible = showNotification
    )

    options += ContentOption(
        title = R.string.notification_channel_settings_title,
        subtitle = R.string.notification_channel_settings_description,
        action = {
          if (CommonUtils.isAndroidOreoOrMore()) {
            // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26, which is why this check is
            // kept even though the row is hidden below Oreo.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(
                Settings.EXTRA_APP_PACKAGE,
                ctxt.packageName
            )
            ctxt.startActivity(intent)
          }
        },
        visible = !isBeforeOreo
    )

    // This row is shown only while notifications are on and persistent mode is off. Opening it
    // needs ctxt to be an AppCompatActivity, because the cast throws otherwise.
    options += ContentOption(
        title = R.string.hide_notification_after,
        subtitle = R.string.hide_notification_after_description,
        action = {
          openSheet(ctxt as AppCompatActivity, NotificationTimeoutOptionSheet())
        },
        visible = showNotification && !showPersistentNotification
    )
    return options
  }

  override
  fun onLoaded(dialog: Dialog) {
    setColorsList(dialog)
  }

  private
  /**
   * Rebuilds the color picker from R.array.notification_colors. It calls itself after each tap, so
   * the stored index is read again and the new choice is marked.
   */
  fun setColorsList(dialog: Dialog) {
    val title = dialog.findViewById<TextView>(R.id.notification_background_title)
    title.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)

    val flexLayout = dialog.findViewById<View>(R.id.flexbox_layout) as FlexboxLayout

    // This is the stored index of the default notification color, which is 0 when none has been
    // chosen. The first lambda below is true only for that index.
    val selectedIndex = ClipoApp.store.get(PrefKeys.DEFAULT_NOTIFICATION_COLOR.name, 0)
    setColorsList(
        ctxt,
        flexLayout,
        R.array.notification_colors,
        { index, _ -> selectedIndex == index },
        { index, _ ->
          ClipoApp.store.put(PrefKeys.DEFAULT_NOTIFICATION_COLOR.name, index)
          // This resolves to the one-argument private overload, not the imported five-argument
          // function, and redraws the picker with the new selection.
          setColorsList(dialog)
        })
  }

  override
  fun getLayout() = R.layout.bottom_sheet_notification_settings

  // Preferences

  var showPushNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.SHOW_PUSH_NOTIFICATIONS.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.SHOW_PUSH_NOTIFICATIONS.name, value)

  /**
   * This is the master switch read by most rows' visibility. Like every property here it has no
   * cache, and it defaults to true, as all of them do except persistent and low priority, which
   * default to false.
   */
  var showNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.SHOW_NOTIFICATIONS.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.SHOW_NOTIFICATIONS.name, value)

  var showSupportNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.SHOW_SUPPORT_NOTIFICATION.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.SHOW_SUPPORT_NOTIFICATION.name, value)

  var showPersistentNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.SHOW_PERSISTANT_NOTIFICATION.name, false)
    set(value) = ClipoApp.store.put(PrefKeys.SHOW_PERSISTANT_NOTIFICATION.name, value)

  var soundNotifications: Boolean
    get() = ClipoApp.store.get(PrefKeys.SOUND_NOTIFICATIONS.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.SOUND_NOTIFICATIONS.name, value)

  var vibrateNotifications: Boolean
    get() = ClipoApp.store.get(PrefKeys.VIBRATE_NOTIFICATIONS.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.VIBRATE_NOTIFICATIONS.name, value)

  /**
   * It defaults to false, and push defaults to true, so the two already exclude each other before
   * any switch is touched.
   */
  var lowPriNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.LOW_PRI_NOTIFICATIONS.name, false)
    set(value) = ClipoApp.store.put(PrefKeys.LOW_PRI_NOTIFICATIONS.name, value)

  var definitionNotification: Boolean
    get() = ClipoApp.store.get(PrefKeys.SHOW_DEFINITION_NOTIFICATION.name, true)
    set(value) = ClipoApp.store.put(PrefKeys.SHOW_DEFINITION_NOTIFICATION.name, value)
}
