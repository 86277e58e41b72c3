package com.albevia.clipo;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.support.v7.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResLayoutsInflateTest {
  @Test
  public void everyLayoutInflates() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Context ctx = new ContextThemeWrapper(app, R.style.AppTheme);
    List<String> remote = Arrays.asList("notification_ui", "notification_ui_dark", "notification_compress_ui",
        "notification_compress_ui_dark", "definition_notification_ui", "definition_notification_ui_dark",
        "clipo_app_widget", "clipo_app_widget_init");
    List<String> failures = new ArrayList<>();
    for (Field f : R.layout.class.getFields()) {
      int id = f.getInt(null);
      String name = f.getName();
      if (!new java.io.File("src/main/res/layout/" + name + ".xml").exists()) continue;
      try {
        if (!name.equals(app.getResources().getResourceEntryName(id))) continue;
        View v = LayoutInflater.from(ctx).inflate(id, new FrameLayout(ctx), false);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (remote.contains(name)) {
          new RemoteViews(app.getPackageName(), id).apply(app, new FrameLayout(app));
        }
        System.out.println("OK " + name);
      } catch (Throwable t) {
        failures.add(name + ": " + t);
      }
    }
    for (String s : failures) System.out.println("FAIL " + s);
    assertTrue(failures.toString(), failures.isEmpty());
  }
}
