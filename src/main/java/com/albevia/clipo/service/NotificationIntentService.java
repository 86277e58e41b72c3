/*
 * Handles the actions sent from clip notifications and the widget, one intent at a time on the
 * IntentService worker thread. Each intent, built by getIntent, names an action and a clip id.
 * COPY puts that clip back on the clipboard. DELETE moves it to trash and shows the previous clip,
 * or hides all notifications when there is none. Any other action re-posts the notification for
 * that clip, unless the database is empty.
 */
package com.albevia.clipo.service;

import android.app.IntentService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albevia.clipo.database.AppDatabase;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.database.ClipDao;
import com.albevia.clipo.utils.notification.NotificationHandler;
import com.albevia.clipo.utils.notification.NotificationHideUtils;

public class NotificationIntentService extends IntentService {

  public static final String COPY_ACTION = "COPY_ACTION";
  public static final String DELETE_ACTION = "DELETE_ACTION";
  public static final String MOVE_ACTION = "MOVE_ACTION";
  public static final String ACTION = "ACTION";
  public static final String CLIP_INDEX = "CLIP_INDEX";

  public NotificationIntentService() {
    super("NotificationIntentService");
  }

  /**
   * The action and clip id travel as extras, and the id also goes into the data URI.
   */
  public static Intent getIntent(Context context, String action, Integer clipIndex) {
    Intent intent = new Intent(context, NotificationIntentService.class);
    intent.putExtra(ACTION, action);
    intent.putExtra(CLIP_INDEX, clipIndex);
    // The data keeps the pending intents of different clips apart (notification and widget).
    intent.setData(Uri.parse("clipo://clip/" + clipIndex));
    return intent;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    ClipDao clipDao = AppDatabase.getDatabase(getApplicationContext()).clips();
    String action = intent.getStringExtra(ACTION);
    // A missing CLIP_INDEX extra reads as id 0.
    Clip currentClip = clipDao.getByID(intent.getIntExtra(CLIP_INDEX, 0));

    // A clip deleted after the notification was built makes the action do nothing.
    if (currentClip == null) {
      return;
    }

    if (action.contentEquals(NotificationIntentService.COPY_ACTION)) {
      ClipboardManager clipboard = (ClipboardManager)
          getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
      // The copied text is the stored clip string, under a fixed label.
      ClipData clip = ClipData.newPlainText("simple text", currentClip.clip);
      clipboard.setPrimaryClip(clip);
      return;
    }

    if (intent.getStringExtra(ACTION).contentEquals(DELETE_ACTION)) {
      currentClip.moveToTrash(getApplicationContext());
      // The neighbour is looked up by the trashed clip's uid, so the notification moves to the
      // previous clip.
      Clip previousClip = clipDao.getPrevious(currentClip.uid);
      if (previousClip != null) {
        NotificationHandler.INSTANCE.createNotification(getApplicationContext(), previousClip, false);
      } else {
        NotificationHideUtils.INSTANCE.hideAllNotifications(getApplicationContext());
      }
      return;
    }

    // Reached by MOVE_ACTION and any other unrecognized action. An empty database hides every
    // notification instead of re-posting one.
    if (clipDao.getCount() == 0) {
      NotificationHideUtils.INSTANCE.hideAllNotifications(getApplicationContext());
      return;
    }

    NotificationHandler.INSTANCE.createNotification(getApplicationContext(), currentClip, false);
  }
}
