/*
 * Robolectric tests of ClipboardListenService: copies saved newest first with repeats moved to the
 * top, blank and filtered-app copies dropped, stopping when clips are disabled, and the restart
 * broadcast on destroy. The static copy, waitFor and texts helpers are shared with
 * ClipNotificationTest. They use the static app field, so each setUp, here or there, must assign
 * it before they run.
 */
package com.albevia.clipo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.utils.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ClipboardListenServiceTest {

  /**
   * Static so the static helpers, and ClipNotificationTest, can reach the current application.
   */
  static Application app;
  ClipboardListenService service;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    service = Robolectric.buildService(ClipboardListenService.class).create().startCommand(0, 1).get();
  }

  static void copy(String text) {
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    // Only the text matters to the tests; "copied" is just the clip's label.
    clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
  }

  /** Clips are written on the service's worker thread: waits for it, running the main looper. */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Checks the condition before each round, for at most 500 rounds of a 10 ms sleep (about 5
    // seconds plus looper time). Idling the main looper each round runs work posted there. If the
    // condition is still false at the end, the final assertTrue fails the test.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.call());
  }

  /**
   * Keeps the order getClips returns. The tests expect it to be newest first.
   */
  static List<String> texts() {
    List<String> texts = new ArrayList<>();
    for (Clip clip : Clip.db(app).getClips()) {
      texts.add(clip.clip);
    }
    return texts;
  }

  @Test
  public void copiesAreSavedNewestFirstAndARepeatMovesToTheTop() throws Exception {
    // Starting the service must put it in the foreground with the support notification and create
    // its channel.
    assertEquals(ClipboardListenService.SUPPORT_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(manager.getNotificationChannel(ClipboardListenService.SUPPORT_CHANNEL_ID));

    copy("first text");
    waitFor(() -> texts().size() == 1);
    // A short pause so each copy is later in time than the one before, which the newest-first
    // checks rely on.
    Thread.sleep(5);
    copy("second text");
    waitFor(() -> texts().size() == 2);
    assertEquals(Arrays.asList("second text", "first text"), texts());

    Thread.sleep(5);
    copy("first text");
    // The wait is on the first entry because the list stays at two: a repeated copy moves the
    // existing text to the top and adds no second row.
    waitFor(() -> texts().get(0).equals("first text"));
    assertEquals(Arrays.asList("first text", "second text"), texts());
  }

  @Test
  public void blankFilteredAndDisabledCopiesAreNotSaved() throws Exception {
    // Two packages separated by two spaces. When "secret code" is copied, the latest foreground
    // event is com.bank.app, which is in this list.
    ClipoApp.store.put(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), "com.bank.app  com.other.app");
    UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
    long now = System.currentTimeMillis();
    shadowOf(usage).addEvent("com.bank.app", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    copy("secret code");
    shadowOf(usage).addEvent("com.notes.app", now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    // A whitespace-only copy, made while com.notes.app is the latest foreground app, so only its
    // blankness can keep it out.
    copy("  \n ");
    copy("kept text");
    // The worker runs copies in order, so the earlier ones were dropped.
    waitFor(() -> texts().size() == 1);
    assertEquals(Arrays.asList("kept text"), texts());
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    waitFor(() -> shadowOf(manager).getNotification(1) != null);

    ClipoApp.store.put(PrefKeys.ENABLE_CLIPS.name(), false);
    copy("while disabled");
    // Checked right after the copy with no wait: with ENABLE_CLIPS false, the service is expected
    // to stop itself and remove notification 1 at once.
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertNull(shadowOf(manager).getNotification(1));
    // Gives the worker time to save the copy if it were going to, so the unchanged list shows it
    // was dropped.
    Thread.sleep(50);
    assertEquals(Arrays.asList("kept text"), texts());
  }

  @Test
  public void restartBroadcastReachesCommonReceiver() {
    // With clips enabled, destroying the service is expected to broadcast to CommonReceiver.
    // Idling lets that receiver run and start ClipboardListenService again.
    Robolectric.buildService(ClipboardListenService.class).create().destroy();
    shadowOf(Looper.getMainLooper()).idle();
    // Explicit, as implicit broadcasts do not reach manifest receivers on the target SDK.
    assertEquals(CommonReceiver.class.getName(),
        shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
    // Takes the restart intent off the queue, so the later peek sees only starts made after this
    // point.
    Intent restart = shadowOf(app).getNextStartedService();
    assertEquals(ClipboardListenService.class.getName(), restart.getComponent().getClassName());

    ClipoApp.store.put(PrefKeys.ENABLE_CLIPS.name(), false);
    Robolectric.buildService(ClipboardListenService.class).create().destroy();
    shadowOf(Looper.getMainLooper()).idle();
    // With clips disabled, destroying the service must restart nothing.
    assertNull(shadowOf(app).peekNextStartedService());
  }
}
