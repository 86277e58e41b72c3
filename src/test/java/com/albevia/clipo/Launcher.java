package com.albevia.clipo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.albevia.clipo.database.Clip;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here, with Robolectric as its host: the launcher activity comes up, each text
 * given as an argument is copied to the clipboard as another app would while the app is in the
 * background, then the app comes back and the visible texts of its screen are printed. With
 * -Dlaunch.png=FILE the screen is also written as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Launcher {

  /** Robolectric loads this class again in its sandbox, so the texts travel as a property. */
  private static final String TEXTS = "launch.texts";

  public static void main(String[] args) {
    System.setProperty(TEXTS, String.join("\u001f", args));
    Result result = new JUnitCore().run(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(launcher, intent).setup();
    runStartedServices(app);

    String texts = System.getProperty(TEXTS, "");
    if (!texts.isEmpty()) {
      controller.pause().stop();
      ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
      for (String text : texts.split("\u001f")) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        waitForRecording(app, text);
      }
      runStartedServices(app);
      controller.restart().resume();
    }
    shadowOf(Looper.getMainLooper()).idle();

    View screen = controller.get().getWindow().getDecorView();
    printTexts(screen);
    String png = System.getProperty("launch.png", "");
    if (!png.isEmpty()) {
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen written to " + png);
    }
  }

  /** The system runs the services that the app asked to start. */
  private static void runStartedServices(Context app) throws Exception {
    Intent service;
    while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      Class<? extends Service> cls =
          Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
      Robolectric.buildService(cls, service).create().startCommand(0, 1);
    }
  }

  /** The app records a copy off the main thread: wait until the text is stored. */
  private static void waitForRecording(Context app, String text) throws InterruptedException {
    for (int tries = 0; tries < 100 && Clip.db(app).getByClip(text) == null; tries++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
  }

  private static void printTexts(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() == 0) {
        text = ((TextView) view).getHint();
      }
      if (text != null && text.length() > 0) {
        System.out.println(text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
