/*
 * Keeps clip history as one JSON text file in app storage, shaped as {"clips":[{...},...]} with
 * the newest entry first. Every read parses the whole file, and every write rebuilds and
 * overwrites it. Adding a clip reads the list, drops an earlier entry with the same text, puts the
 * new one at the front and writes the list back.
 */
package com.albevia.clipo.utils;

import android.content.Context;
import android.util.Log;

import com.albevia.clipo.items.ClipItem;
import com.github.albevia.starter.recyclerview.MultiRecyclerViewAdapter;
import com.github.albevia.starter.util.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler {

  private static final String CACHE = "CACHE.txt";

  /**
   * Adds each decoded item to the adapter in file order and returns the same items; entries that
   * fail to decode are skipped in both.
   */
  public static List<ClipItem> loadIntoAdapter(MultiRecyclerViewAdapter<ClipItem> adapter, Context context) {
    List<JSONObject> jsonItems = getJSONItems(context);
    List<ClipItem> items = new ArrayList<>();
    for (JSONObject item : jsonItems) {
      ClipItem clipItem = ClipItem.deserialize(context, item);
      if (clipItem != null) {
        adapter.addItem(clipItem);
        items.add(clipItem);
      }
    }
    return items;
  }

  public static List<JSONObject> getJSONItems(Context context) {
    String cachedItems = FileManager.read(context, CACHE);
    List<JSONObject> items = new ArrayList<>();
    // A file that fails to parse, a missing "clips" key or a non-object element ends parsing, and
    // whatever was collected before the failure is returned, possibly an empty list.
    try {
      JSONObject object = new JSONObject(cachedItems);
      JSONArray clipsArray = object.getJSONArray("clips");
      for (int i = 0; i < clipsArray.length(); i++) {
        items.add(clipsArray.getJSONObject(i));
      }
    } catch (JSONException e) {
      Log.d(ClipItem.class.getSimpleName(), e.getMessage());
    }
    return items;
  }

  /**
   * Undoes text whose UTF-8 bytes were read as Latin-1: each char is turned back into one byte and
   * the bytes are decoded as UTF-8, e.g. "Ã©" gives bytes C3 A9, which become "é". On any
   * exception, including null input, the argument is returned unchanged.
   */
  public static String correctUTFEncoding(String original) {
    try {
      return new String(original.getBytes("ISO-8859-1"), "UTF-8");
    } catch (Exception e) {
      return original;
    }
  }

  public static void saveIntoCache(ClipItem clipItem, Context context) {
    // Matches on text only and ignores the timestamp. Only the first match is removed, so [a,b,c]
    // with b saved again becomes [b,a,c].
    int count = 0;
    int indexToRemove = -1;
    List<ClipItem> items = DatabaseHandler.getItems(context);
    for (ClipItem item : items) {
      if (item.clip.equals(clipItem.clip)) {
        indexToRemove = count;
        break;
      }
      count += 1;
    }

    if (indexToRemove != -1) {
      items.remove(indexToRemove);
    }

    items.add(0, clipItem);
    DatabaseHandler.saveIntoCache(items, context);
  }

  public static List<ClipItem> getItems(Context context) {
    List<JSONObject> jsonItems = DatabaseHandler.getJSONItems(context);
    List<ClipItem> clipItems = new ArrayList<>();
    for (JSONObject jsonItem : jsonItems) {
      ClipItem clip = ClipItem.deserialize(context, jsonItem);
      if (clip != null) {
        clipItems.add(clip);
      }
    }
    return clipItems;
  }

  /**
   * Counts raw array entries without decoding them, so the result can be higher than
   * getItems().size(). It is 0 when the file does not parse.
   */
  public static int getItemsCount(Context context) {
    String cachedItems = FileManager.read(context, CACHE);
    List<JSONObject> items = new ArrayList<>();
    try {
      JSONObject object = new JSONObject(cachedItems);
      JSONArray clipsArray = object.getJSONArray("clips");
      return clipsArray.length();
    } catch (JSONException e) {
      Log.d(ClipItem.class.getSimpleName(), e.getMessage());
    }
    return 0;
  }

  /**
   * Overwrites the file with exactly this list, in this order.
   */
  public static void saveIntoCache(List<ClipItem> itemMap, Context context) {
    JSONArray array = new JSONArray();
    for (ClipItem item : itemMap) {
      array.put(item.serialize());
    }

    Map<String, Object> serialized = new HashMap<>();
    serialized.put("clips", array);
    JSONObject cache = new JSONObject(serialized);
    FileManager.write(context, CACHE, cache.toString());
  }
}
