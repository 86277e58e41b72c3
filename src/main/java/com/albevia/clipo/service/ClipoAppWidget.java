/*
 * Draws the home-screen widget from the clip database. onUpdate runs updateAppWidget for every id,
 * including the ids sent by ClipboardListenService after each saved clip. With no clips, a
 * placeholder layout is shown. Otherwise the first clip returned is rendered through the
 * notification view builder, and tapping the clip fires its open intent. The see-more button and
 * top panel open HomeActivity in both cases.
 */
package com.albevia.clipo.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.albevia.clipo.R;
import com.albevia.clipo.activity.HomeActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.utils.notification.NotificationHandler;
import com.albevia.clipo.utils.notification.NotificationIntentUtils;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class ClipoAppWidget extends AppWidgetProvider {

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int id : appWidgetIds) {
      updateAppWidget(context, appWidgetManager, id);
    }
  }

  static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    // Only the first clip in the returned list is shown.
    List<Clip> clips = Clip.db(context).getClips(1);
    RemoteViews views;
    // An empty list selects the placeholder layout, which gets only the HomeActivity click targets
    // below.
    if (clips.isEmpty()) {
      views = new RemoteViews(context.getPackageName(), R.layout.clipo_app_widget_init);
    } else {
      RemoteViews dummyView = new RemoteViews(context.getPackageName(), R.layout.clipo_app_widget);
      // Reuses the notification's remote-view rendering, and then hides its delete icon on the
      // widget.
      views = NotificationHandler.INSTANCE.setRemoteView(context, dummyView, clips.get(0));
      views.setViewVisibility(R.id.delete_icon, View.GONE);
      views.setOnClickPendingIntent(R.id.clip,
          NotificationIntentUtils.INSTANCE.getOpenIntent(context, clips.get(0)));
    }

    // One pending intent serves both the see-more button and the top panel, on either layout.
    Intent intent = new Intent(context, HomeActivity.class);
    PendingIntent pendingIntent = NotificationIntentUtils.INSTANCE.getPendingActivityIntent(context, intent);
    views.setOnClickPendingIntent(R.id.see_more_clips, pendingIntent);
    views.setOnClickPendingIntent(R.id.top_panel, pendingIntent);

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views);
  }

  /**
   * Nothing is set up when the first widget is added, nor torn down when the last one is removed.
   */
  @Override
  public void onEnabled(Context context) {
  }

  @Override
  public void onDisabled(Context context) {
  }
}
