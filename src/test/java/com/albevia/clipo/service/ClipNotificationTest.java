/*
 * Robolectric tests that copy text to the clipboard and check what the running
 * ClipboardListenService shows for it: the clip notification with ID 1 and its delete and copy
 * buttons, its timed hiding, the foreground notification's disable action, the definition
 * notification and the home-screen widget. The copy, waitFor and texts helpers come from
 * ClipboardListenServiceTest and read its static app field, so setUp must set that field before
 * any test copies. Notification buttons are run by hand: a click only records the started service
 * intent, and the test builds that service and calls onHandleIntent itself.
 */
package com.albevia.clipo.service;

import static com.albevia.clipo.service.ClipboardListenServiceTest.copy;
import static com.albevia.clipo.service.ClipboardListenServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.items.ClipMode;
import com.albevia.clipo.utils.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClipNotificationTest {

  Application app;
  NotificationManager manager;
  ClipboardListenService service;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The shared copy and waitFor helpers read this static field. Without this line they would use
    // another test's application, or fail on null if ClipboardListenServiceTest never ran first.
    ClipboardListenServiceTest.app = app;
    manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Each test gets a freshly created and started service. disableButtonStopsRecording reads the
    // foreground notification it posted.
    service = Robolectric.buildService(ClipboardListenService.class).create().startCommand(0, 1).get();
  }

  /**
   * Inflates the RemoteViews into a throwaway parent and reads the text of the view with the given
   * id. It throws if that id is missing from the layout (null) or is not a TextView.
   */
  String text(RemoteViews views, int id) {
    View view = views.apply(app, new FrameLayout(app));
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /** Taps a button of the notification and runs the service intent it sends. */
  void tap(RemoteViews views, int id) {
    // The click fires the pending intent bound to the button. Robolectric only records the service
    // start that it asks for, so the next line picks that intent up.
    views.apply(app, new FrameLayout(app)).findViewById(id).performClick();
    Intent intent = shadowOf(app).getNextStartedService();
    NotificationIntentService intentService =
        Robolectric.buildService(NotificationIntentService.class, intent).create().get();
    // Called directly and synchronously, so the assertions after tap see its effects without
    // waiting.
    intentService.onHandleIntent(intent);
  }

  /**
   * The clip notification uses ID 1. Returning false while it is absent or shows other text keeps
   * waitFor polling, instead of failing on the expanded view's R.id.clip text.
   */
  boolean clipNotificationShows(String text) {
    Notification notification = shadowOf(manager).getNotification(1);
    return notification != null && text.equals(text(notification.bigContentView, R.id.clip));
  }

  @Test
  public void clipNotificationButtonsActOnTheClipShown() throws Exception {
    copy("older words");
    waitFor(() -> clipNotificationShows("older words"));
    // Keeps the two copies apart in time, since the test expects "newest words" to become the top
    // clip.
    Thread.sleep(5);
    copy("newest words");
    waitFor(() -> clipNotificationShows("newest words"));
    // Its uid is kept so the test can look up the same row after deleting it.
    Clip newest = Clip.db(app).getTopClip();

    // Delete is expected to mark the shown clip as TRASH rather than remove it, because getByID
    // still finds it. The notification should then show the next clip.
    tap(shadowOf(manager).getNotification(1).bigContentView, R.id.delete_icon);
    assertEquals(ClipMode.TRASH.name(), Clip.db(app).getByID(newest.uid).mode);
    assertEquals("older words", text(shadowOf(manager).getNotification(1).bigContentView, R.id.clip));

    // Copy acts on the clip now shown, so "older words", not the deleted clip, must end up on the
    // clipboard.
    tap(shadowOf(manager).getNotification(1).bigContentView, R.id.copy_icon);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("older words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void notificationsHideAfterTheTimeout() throws Exception {
    // Stored before the copy. The test expects a timeout of 1 to have run out within one minute of
    // main-looper time.
    ClipoApp.store.put(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name(), 1);
    copy("short lived");
    waitFor(() -> clipNotificationShows("short lived"));
    // Advances the looper clock by a minute and runs the tasks due by then, with no real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    assertNull(shadowOf(manager).getNotification(1));
  }

  @Test
  public void disableButtonStopsRecording() throws Exception {
    Notification fixed = shadowOf(service).getLastForegroundNotification();
    // The fixed notification's first action is expected to be disable. Its intent starts
    // AppEnabledNotificationIntentService, which is then run by hand, as in tap.
    fixed.actions[0].actionIntent.send();
    Intent intent = shadowOf(app).getNextStartedService();
    AppEnabledNotificationIntentService enabledService =
        Robolectric.buildService(AppEnabledNotificationIntentService.class, intent).create().get();
    enabledService.onHandleIntent(intent);

    assertFalse(ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name(), true));
    assertEquals(ClipboardListenService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    // After disabling, the support notification must be reposted with an action that offers to
    // enable again.
    Notification disabled = shadowOf(manager).getNotification(ClipboardListenService.SUPPORT_NOTIFICATION_ID);
    assertEquals(app.getString(R.string.notification_enable_clipo), disabled.actions[0].title.toString());
  }

  @Test
  public void cachedDefinitionIsShownForACopiedWord() throws Exception {
    // A cached entry for the word, with its JSON keys exactly as written here, is expected to fill
    // R.id.word_definition in the definition notification's contentView.
    ClipoApp.dictionaryStore.put("serendipity",
        "[{\"defenition\":\"a happy accident\",\"type\":\"noun\",\"example\":\"null\"}]");
    copy("serendipity");
    waitFor(() -> shadowOf(manager).getNotification(DefinitionFetcherService.DEFINITION_NOTIFICATION_ID) != null);
    Notification definition = shadowOf(manager).getNotification(DefinitionFetcherService.DEFINITION_NOTIFICATION_ID);
    assertEquals("a happy accident", text(definition.contentView, R.id.word_definition));
  }

  @Test
  public void widgetShowsTheNewestClip() throws Exception {
    AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    // The widget starts with its init layout, where R.id.clip can be missing. The lambda therefore
    // tolerates null until the widget is updated with the copied text.
    int id = shadowOf(widgets).createWidget(ClipoAppWidget.class, R.layout.clipo_app_widget_init);
    copy("widget words");
    waitFor(() -> {
      TextView clip = shadowOf(widgets).getViewFor(id).findViewById(R.id.clip);
      return clip != null && clip.getText().toString().equals("widget words");
    });
  }
}
