package com.albevia.clipo.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's Room database: clips, tags and link previews. AppDatabase_Impl is its generated
 * implementation. Callers query on the main thread, so the builder allows it.
 */
@Database(entities = {Clip.class, Tag.class, Preview.class}, version = 8)
public abstract class AppDatabase extends RoomDatabase {

  private static AppDatabase INSTANCE;

  public abstract ClipDao clips();

  public abstract TagDao tags();

  public abstract PreviewDao previews();

  public static synchronized AppDatabase getDatabase(Context context) {
    if (INSTANCE == null) {
      INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "clipo-database")
          .allowMainThreadQueries()
          .build();
    }
    return INSTANCE;
  }

  /**
   * The whole backup as the importers read it back: {"clips": [Clip.serialize()...], "tags":
   * [Tag.serialize()...]}, every clip of every mode included.
   */
  public static String getAsFile(Context context) {
    JSONArray clips = new JSONArray();
    for (Clip clip : getDatabase(context).clips().getAll()) {
      clips.put(clip.serialize());
    }
    JSONArray tags = new JSONArray();
    for (Tag tag : getDatabase(context).tags().getAll()) {
      tags.put(tag.serialize());
    }
    Map<String, Object> backup = new HashMap<>();
    backup.put("clips", clips);
    backup.put("tags", tags);
    return new JSONObject(backup).toString();
  }
}
