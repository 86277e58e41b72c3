/*
 * Looks up a dictionary definition for a clip and shows it as a notification. fetchDefinition
 * first checks dictionaryStore, keyed by the clip string. On a miss it sends a GET to the Owlbot
 * endpoint, caches the response with a timestamp, parses it into DefinitionItems and passes them
 * to the listener. Failed requests and exceptions never reach the listener. The static
 * showNotification(context, clip) chains a fetch to a notification built from the first item.
 */
package com.albevia.clipo.service;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.items.DefinitionItem;
import com.albevia.clipo.utils.PrefKeys;
import com.github.albevia.starter.server.DefaultQueryExecutor;
import com.github.albevia.starter.server.QueryParams;

import java.util.List;

public class DefinitionFetcherService {

  /**
   * The encoded word is appended to this base URL.
   */
  private static final String OWL_URL = "https://owlbot.info/api/v1/dictionary/";
  public static final String DEFINITION_CHANNEL_ID = "definition_notification";
  public static final int DEFINITION_NOTIFICATION_ID = 2;

  private Context context;
  private DefinitionFetchListener listener;

  public DefinitionFetcherService(Context context, DefinitionFetchListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void fetchDefinition(final String clipString) {
    try {
      // The cache key is the clip as given, while the request uses the trimmed, lowercased form.
      // So "Apple " and "apple" are cached separately even though both request "apple".
      String dictionaryJson = ClipoApp.dictionaryStore.get(clipString, "");
      if (!dictionaryJson.isEmpty()) {
        List<DefinitionItem> items = DefinitionItem.Companion.getOwlItems(dictionaryJson);
        listener.onFetched(items);
        return;
      }

      // For example, " Apple " becomes "apple", and characters unsafe in a URL path are
      // percent-encoded.
      String trimmedString = Uri.encode(clipString.trim().toLowerCase());
      String url = OWL_URL + trimmedString;
      QueryParams params = new QueryParams.Builder(url).build();
      DefaultQueryExecutor.OnQueryListener queryListener = new DefaultQueryExecutor.OnQueryListener() {
        @Override
        public void onSuccess(QueryParams queryParams, String response) {
          // The timestamp goes under "<clip>.timestamp", next to the cached response; nothing here
          // reads it back.
          ClipoApp.dictionaryStore.put(clipString, response);
          ClipoApp.dictionaryStore.put(clipString + ".timestamp", System.currentTimeMillis());
          List<DefinitionItem> items = DefinitionItem.Companion.getOwlItems(response);
          listener.onFetched(items);
        }

        // A failed request leaves the listener uncalled, so no definition notification appears.
        @Override
        public void onFail(QueryParams queryParams, VolleyError error) {
        }
      };
      DefaultQueryExecutor queryExecutor = new DefaultQueryExecutor.Builder(
          context).setOnQueryListener(queryListener).build();
      queryExecutor.get(params);
    } catch (Exception e) {
      // Exceptions thrown before the request is sent, such as a cached JSON parse failure, are
      // only logged.
      Log.d(DefinitionFetcherService.class.getSimpleName(), e.toString());
    }
  }

  public static void showNotification(final Context context, String clip) {
    final String definitionClip = clip;
    new DefinitionFetcherService(context, new DefinitionFetchListener() {
      @Override
      public void onFetched(List<DefinitionItem> items) {
        // Parsing can yield no entries; then nothing is shown.
        if (items.isEmpty()) {
          return;
        }

        DefinitionItem item = items.get(0);
        showNotification(context, item, definitionClip);
      }
    }).fetchDefinition(clip);
  }

  public static void showNotification(Context context, DefinitionItem item, String clipString) {
    // Gated by SHOW_NOTIFICATIONS, which defaults to true. The fixed DEFINITION_NOTIFICATION_ID
    // makes each new definition replace the previous one.
    if (ClipoApp.store.get(PrefKeys.SHOW_NOTIFICATIONS.name(), true)) {
      RemoteViews remoteViews = getRemoteView(context, item, clipString);
      // The same RemoteViews serves as both the collapsed and the expanded content, and a tap
      // dismisses the notification.
      NotificationCompat.Builder mBuilder =
          new NotificationCompat.Builder(context, DEFINITION_CHANNEL_ID)
              .setSmallIcon(R.drawable.blank_icon)
              .setColor(ContextCompat.getColor(context, R.color.dictionary_bgcolor))
              .setCategory("event")
              .setContent(remoteViews)
              .setCustomBigContentView(remoteViews)
              .setAutoCancel(true);
      NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      mNotificationManager.notify(DEFINITION_NOTIFICATION_ID, mBuilder.build());
    }
  }

  public static RemoteViews getRemoteView(Context context, DefinitionItem item, String clipString) {
    // 0 selects the light layout with no background override. A positive value selects the dark
    // layout and uses that index into notification_colors, so 2 uses the third color. A negative
    // value gets the dark layout without a color.
    int defaultNotificationColor = ClipoApp.store.get(PrefKeys.DEFAULT_NOTIFICATION_COLOR.name(), 0);
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), defaultNotificationColor == 0
        ? R.layout.definition_notification_ui
        : R.layout.definition_notification_ui_dark);

    if (defaultNotificationColor > 0) {
      remoteViews.setInt(R.id.notification, "setBackgroundColor", context.getResources()
          .getIntArray(R.array.notification_colors)[defaultNotificationColor]);
    }

    remoteViews.setTextViewText(R.id.word_definition, item.getDefinition());
    remoteViews.setTextViewText(R.id.word_example, item.getExample());
    remoteViews.setTextViewText(R.id.word_clip, clipString);
    return remoteViews;
  }

  /**
   * Cancels only the definition notification, leaving the clip and fixed notifications alone.
   */
  public static void hideNotifications(Context context) {
    NotificationManager mNotificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationManager.cancel(DEFINITION_NOTIFICATION_ID);
  }

  /**
   * Called synchronously inside fetchDefinition on a cache hit, and from the query's success
   * callback otherwise.
   */
  public interface DefinitionFetchListener {
    void onFetched(List<DefinitionItem> items);
  }
}
