/*
 * Checks the overlays that show clips in windows added through the window manager. setUp stores
 * two clips, sleeping 5 ms between saves. The first test records a third clip through the
 * clipboard listener, catches the OverlayService start request, runs that service and reads its
 * views. The second test starts BottomBarService directly. Both tests allow overlay drawing
 * through ShadowSettings first.
 */
package com.albevia.clipo.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.service.BottomBarService;
import com.albevia.clipo.service.ClipboardListenService;
import com.albevia.clipo.utils.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

  /**
   * Both fields are set again in setUp before each test.
   */
  Application app;
  ClipboardManager clipboard;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    for (String text : new String[] {"oldest clip", "older clip"}) {
      Clip clip = Clip.getEmptyClipItem();
      clip.clip = text;
      clip.save(app);
      Thread.sleep(5);
    }
  }

  /** The views the services added to the window manager, searched for the given id. */
  View findInWindows(int id) {
    WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
      View view = root.findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  @Test
  public void recordedClipStartsTheBubbleShowingItAndTheOlderClips() throws Exception {
    // The bubble preference and the overlay permission are both turned on before the copy is
    // recorded.
    ClipoApp.store.put(PrefKeys.SHOW_CLIPO_BUBBLE.name(), true);
    ShadowSettings.setCanDrawOverlays(true);
    Robolectric.buildService(ClipboardListenService.class).create().startCommand(0, 1);
    clipboard.setPrimaryClip(ClipData.newPlainText("copied", "newest clip"));
    Intent start = null;
    // The listener requests the overlay start after handling the copy, so the started-service
    // queue is polled for up to about five seconds.
    for (int i = 0; i < 500 && start == null; i++) {
      Thread.sleep(10);
      start = shadowOf(app).getNextStartedService();
    }
    assertEquals(OverlayService.class.getName(), start.getComponent().getClassName());

    Robolectric.buildService(OverlayService.class, start).create().startCommand(0, 1);
    // The new clip is shown on top and the two setUp clips are shown below it. Child 1 holds
    // "oldest clip", and its copy button must put that text back on the clipboard.
    assertEquals("newest clip", ((TextView) findInWindows(R.id.clip)).getText().toString());
    LinearLayout older = (LinearLayout) findInWindows(R.id.older_clips);
    assertEquals(2, older.getChildCount());

    older.getChildAt(1).findViewById(R.id.old_copy).performClick();
    assertEquals("oldest clip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void bottomBarStartedDirectlyShowsTheNewestClip() {
    ShadowSettings.setCanDrawOverlays(true);
    // Started with the companion's START extra, the bottom bar must show "older clip", the newest
    // clip stored in setUp, along with a non-empty action list.
    Intent start = new Intent(app, BottomBarService.class).putExtra(OverlayService.Companion.getSTART(), true);
    Robolectric.buildService(BottomBarService.class, start).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    TextView clip = (TextView) findInWindows(R.id.clip);
    assertNotNull(clip);
    assertEquals("older clip", clip.getText().toString());
    assertTrue(((LinearLayout) findInWindows(R.id.action_list)).getChildCount() > 0);
  }
}
