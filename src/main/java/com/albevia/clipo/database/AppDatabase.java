package com.albevia.clipo.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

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
}
