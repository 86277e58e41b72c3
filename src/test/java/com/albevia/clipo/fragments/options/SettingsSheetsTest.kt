/*
 * Opens the settings option sheets and checks that taps change both the preference store and the
 * behaviour those preferences drive: clipboard recording, the offered clip actions, the web-search
 * link, the notification hide timer and the filtered-app list. Each sheet is hosted by a freshly
 * set-up activity and read through the latest dialog, with rows found by their visible text.
 * Recording checks create ClipboardListenService and copy through the system clipboard.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionTypes
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.activity.pins.PinCreateActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.findText
import com.albevia.clipo.fragments.ThemedBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.idle
import com.albevia.clipo.idleUntil
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.tap
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.notification.CLIP_NOTIFICATION_ID
import com.albevia.clipo.utils.notification.NotificationHideUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SettingsSheetsTest {

  private val app = RuntimeEnvironment.getApplication()

  /** Opens the sheet as the settings hub does, over a plain app screen. */
  private fun open(sheet: ThemedBottomSheet): Dialog {
    // PinCreateActivity is used here as an AppCompatActivity whose fragment manager hosts the
    // sheet.
    val activity: AppCompatActivity = Robolectric.buildActivity(PinCreateActivity::class.java).setup().get()
    openSheet(activity, sheet)
    idle()
    return ShadowDialog.getLatestDialog() as Dialog
  }

  /** The switch on the row titled text. */
  private fun switchOf(dialog: Dialog, text: String): Switch {
    var found: View? = null
    // idleUntil retries findText until the row text appears. The loop then climbs from the label
    // to the first ancestor that holds a Switch with id active.
    idleUntil { findText(dialog.window!!.decorView, text)?.also { found = it } != null }
    var row = found!!.parent as ViewGroup
    while (row.findViewById<Switch?>(R.id.active) == null) row = row.parent as ViewGroup
    return row.findViewById(R.id.active)
  }

  private fun copy(text: String) {
    // Sets the system clipboard and drains the looper, so a created listener sees the change
    // before the next assertion.
    app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", text))
    idle()
  }

  /**
   * The text of the clip returned by getTopClip, or null when there is none.
   */
  private fun topClip(): String? = Clip.db(app).getTopClip()?.clip

  /**
   * Builds the actions offered for an unsaved clip with the given text.
   */
  private fun actions(text: String) =
      ActionUtils.getActions(Clip.getEmptyClipItem().apply { clip = text }, app)

  /** The web-search handler is kept between tests; let the next one build it anew. */
  @After
  fun dropCachedHandlers() = ActionUtils.resetSome()

  @Test
  fun enableClipsOffStopsRecording() {
    // Recording is first shown to work. After the enable switch is turned off, the preference is
    // false, the listener service is stopped, and a later copy leaves the top clip unchanged.
    Robolectric.buildService(ClipboardListenService::class.java).create()
    copy("kept text")
    idleUntil { topClip() == "kept text" }

    switchOf(open(ApplicationSettingsOptionSheet()), app.getString(R.string.enable_clips)).performClick()
    assertFalse(ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name, true))
    assertEquals(ClipboardListenService::class.java.name,
        shadowOf(app).nextStoppedService.component!!.className)
    copy("not kept")
    assertEquals("kept text", topClip())
  }

  @Test
  fun actionsSheetTurnsAnActionOff() {
    // Turning off the row titled title_google removes GOOGLE_ACTION from the actions built for the
    // same text.
    assertTrue(actions("serendipity").any { it.type == ActionTypes.GOOGLE_ACTION.name })
    switchOf(open(EnabledActionsOptionSheet()), app.getString(R.string.title_google)).performClick()
    assertFalse(actions("serendipity").any { it.type == ActionTypes.GOOGLE_ACTION.name })
  }

  @Test
  fun chosenSearchEngineMakesTheWebSearchLink() {
    // link returns the data URI of the web-search action. Picking the Bing row stores index 1
    // under DEFAULT_SEARCH and changes the link's host.
    fun link() = actions("serendipity").first { it.type == ActionTypes.GOOGLE_ACTION.name }.intent.data.toString()
    assertEquals("https://www.google.com/search?q=serendipity", link())
    tap(open(SearchEnginePickerSheet()), app.getString(R.string.search_engine_bing))
    assertEquals(1, ClipoApp.store.get(PrefKeys.DEFAULT_SEARCH.name, 0))
    assertEquals("https://www.bing.com/search?q=serendipity", link())
  }

  @Test
  fun chosenTimeoutHidesTheNotification() {
    // The hide-after row opens a second dialog of timeouts. Its 5-minute entry stores 5 under
    // HIDE_NOTIFICATION_TIMEOUT.
    tap(open(NotificationOptionSheet()), app.getString(R.string.hide_notification_after))
    tap(ShadowDialog.getLatestDialog() as Dialog, app.getString(R.string.notification_timeout_minutes, 5))
    assertEquals(5, ClipoApp.store.get(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name, -1))

    val notifications = app.getSystemService(NotificationManager::class.java)
    // A notification is posted under CLIP_NOTIFICATION_ID by hand, so hideAfterSomeTime has one to
    // remove.
    notifications.notify(CLIP_NOTIFICATION_ID,
        NotificationCompat.Builder(app, "clips").setSmallIcon(R.drawable.launcher_icon).build())
    NotificationHideUtils.hideAfterSomeTime(app)
    // Advancing the looper clock by 4 minutes leaves the notification shown. One more minute,
    // reaching the stored 5, removes it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
    assertEquals(1, shadowOf(notifications).allNotifications.size)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
    assertEquals(0, shadowOf(notifications).allNotifications.size)
  }

  @Test
  fun filteredAppIsSkippedByRecording() {
    val dialog = open(AppFilterOptionSheet())
    // Tapping this app's own package row stores the package name alone as the filtered-out value.
    tap(dialog, app.packageName)
    assertEquals(app.packageName, ClipoApp.store.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name, ""))

    // Usage events set the foreground app. While the filtered package is the last one moved
    // forward, a copy is not recorded. Once another package moves forward later, the next copy
    // becomes the top clip.
    val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    Robolectric.buildService(ClipboardListenService::class.java).create()
    usage.addEvent(app.packageName, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND)
    copy("secret")
    assertNull(topClip())
    usage.addEvent("com.example.other", System.currentTimeMillis() - 500, UsageEvents.Event.MOVE_TO_FOREGROUND)
    copy("public text")
    idleUntil { topClip() == "public text" }

    // A second tap takes the app off the list.
    tap(dialog, app.packageName)
    assertEquals("", ClipoApp.store.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name, ""))
  }
}
