/*
 * Holds one clipboard entry, its text and timestamp, and the single action the UI may offer for
 * it. Items are built by create or createNotification, which ask ActionUtils for matching actions
 * and keep only the first. serialize and deserialize map an item to and from a JSON object with
 * "clip" and "timestamp" keys.
 */
package com.albevia.clipo.items;

import android.content.Context;
import android.util.Log;

import com.albevia.clipo.actions.ActionUtils;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.utils.DatabaseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipItem {

  public String timestamp;
  public String clip;
  /**
   * Stays false, with action left null, until a factory finds at least one action.
   */
  public Boolean showAction;
  public Action action;

  public ClipItem(String timestamp, String clip) {
    this.timestamp = timestamp;
    this.clip = clip;
    this.showAction = false;
  }

  public JSONObject serialize() {
    Map<String, Object> clipMap = new HashMap<>();
    clipMap.put("clip", clip);
    clipMap.put("timestamp", timestamp);
    return new JSONObject(clipMap);
  }

  public static ClipItem create(Context context, String clip, String timestamp) {
    ClipItem item = new ClipItem(timestamp, clip);
    List<Action> actions = ActionUtils.INSTANCE.getActions(asClip(clip), context);
    if (!actions.isEmpty()) {
      item.showAction = true;
      item.action = actions.get(0);
    }
    return item;
  }

  /**
   * Returns null when either key is missing, and callers skip such items. Both strings go through
   * correctUTFEncoding before the item is built.
   */
  public static ClipItem deserialize(Context context, JSONObject item) {
    ClipItem clipItem = null;
    try {
      clipItem = create(
          context,
          DatabaseHandler.correctUTFEncoding(item.getString("clip")),
          DatabaseHandler.correctUTFEncoding(item.getString("timestamp")));
    } catch (JSONException e) {
      Log.d(ClipItem.class.getSimpleName(), e.getMessage());
    }
    return clipItem;
  }

  /**
   * Unlike create, this takes the first of the actions a notification offers.
   */
  public static ClipItem createNotification(Context context, String clip, String timestamp) {
    ClipItem item = new ClipItem(timestamp, clip);
    List<Action> actions = ActionUtils.INSTANCE.getNotificationActions(asClip(clip), context);
    if (!actions.isEmpty()) {
      item.showAction = true;
      item.action = actions.get(0);
    }
    return item;
  }

  /**
   * The actions are found for a clip of the current kind holding the same text.
   */
  private static Clip asClip(String text) {
    Clip clip = Clip.getEmptyClipItem();
    clip.clip = text;
    return clip;
  }

  /**
   * Gives the JSON form, e.g. {"clip":"hi","timestamp":"t"}; key order is not fixed because the
   * map is a HashMap.
   */
  @Override
  public String toString() {
    return serialize().toString();
  }
}
