/*
 * Implements the abstract database on SQLite for three tables, clip, tag and preview, through the
 * Room persistence library. createOpenHelper wires a RoomOpenHelper delegate that creates, drops
 * and checks the schema and fires registered callbacks, and the configuration's open helper
 * factory builds the helper around it. createInvalidationTracker lists the same three tables so
 * observers learn of changes to them. The three DAO getters each lazily build one DAO that shares
 * this instance as its database.
 */
package com.albevia.clipo.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that the unlocked first read in its getter sees a fully built
   * object published by another thread; it stays null until that getter's first call.
   */
  private volatile ClipDao _clipDao;

  private volatile TagDao _tagDao;

  private volatile PreviewDao _previewDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(8) gives RoomOpenHelper the schema version, and the identity hash passed after the
    // delegate is what RoomOpenHelper compares with the hash that createAllTables stores in
    // room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns mirror the Clip entity fields: boolean and long fields become INTEGER NOT NULL,
        // while String fields allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clip` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clip` TEXT, `time` TEXT, `mode` TEXT, `timestamp` INTEGER NOT NULL, `tags` TEXT, `heading` TEXT, `uuid` TEXT, `backupDisabled` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
        // validateMigration expects this exact index name and column, so renaming the index only
        // here would fail that check after a migration.
        _db.execSQL("CREATE  INDEX `index_clip_uid` ON `clip` (`uid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `color` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `uuid` TEXT, `synced` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_tag_uid` ON `tag` (`uid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `preview` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cacheKey` TEXT, `url` TEXT, `title` TEXT, `description` TEXT, `image` TEXT, `imageUrls` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_preview_uid` ON `preview` (`uid`)");
        // room_master_table holds the identity hash written below, and INSERT OR REPLACE keeps a
        // single row under that fixed id when this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f868dbf5683d060f46b09edff5f32947\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays and is overwritten by
        // the next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `clip`");
        _db.execSQL("DROP TABLE IF EXISTS `tag`");
        _db.execSQL("DROP TABLE IF EXISTS `preview`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so both hooks check it before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialized, so the tracker and
        // every callback's onOpen work against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected description of each table, reads the real one from the file, and
        // throws IllegalStateException at the first table that differs, checking clip, then tag,
        // then preview. In each Column the boolean is the NOT NULL flag and the last number is the
        // primary-key position, 1 for uid and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsClip = new HashMap<String, TableInfo.Column>(10);
        _columnsClip.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsClip.put("clip", new TableInfo.Column("clip", "TEXT", false, 0));
        _columnsClip.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsClip.put("mode", new TableInfo.Column("mode", "TEXT", false, 0));
        _columnsClip.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsClip.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsClip.put("heading", new TableInfo.Column("heading", "TEXT", false, 0));
        _columnsClip.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsClip.put("backupDisabled", new TableInfo.Column("backupDisabled", "INTEGER", true, 0));
        _columnsClip.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClip = new HashSet<TableInfo.Index>(1);
        _indicesClip.add(new TableInfo.Index("index_clip_uid", false, Arrays.asList("uid")));
        final TableInfo _infoClip = new TableInfo("clip", _columnsClip, _foreignKeysClip, _indicesClip);
        // TableInfo.read inspects the live table, so the comparison sees what the migration
        // actually produced rather than what createAllTables would write.
        final TableInfo _existingClip = TableInfo.read(_db, "clip");
        if (! _infoClip.equals(_existingClip)) {
          throw new IllegalStateException("Migration didn't properly handle clip(com.albevia.clipo.database.Clip).\n"
                  + " Expected:\n" + _infoClip + "\n"
                  + " Found:\n" + _existingClip);
        }
        // For tag, color, locked and synced are primitives and so NOT NULL, while label and uuid
        // may be null.
        final HashMap<String, TableInfo.Column> _columnsTag = new HashMap<String, TableInfo.Column>(6);
        _columnsTag.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsTag.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsTag.put("color", new TableInfo.Column("color", "INTEGER", true, 0));
        _columnsTag.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0));
        _columnsTag.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTag.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTag = new HashSet<TableInfo.Index>(1);
        _indicesTag.add(new TableInfo.Index("index_tag_uid", false, Arrays.asList("uid")));
        final TableInfo _infoTag = new TableInfo("tag", _columnsTag, _foreignKeysTag, _indicesTag);
        final TableInfo _existingTag = TableInfo.read(_db, "tag");
        if (! _infoTag.equals(_existingTag)) {
          throw new IllegalStateException("Migration didn't properly handle tag(com.albevia.clipo.database.Tag).\n"
                  + " Expected:\n" + _infoTag + "\n"
                  + " Found:\n" + _existingTag);
        }
        // Preview follows the same pattern; only uid and timestamp are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPreview = new HashMap<String, TableInfo.Column>(8);
        _columnsPreview.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPreview.put("cacheKey", new TableInfo.Column("cacheKey", "TEXT", false, 0));
        _columnsPreview.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsPreview.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPreview.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsPreview.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsPreview.put("imageUrls", new TableInfo.Column("imageUrls", "TEXT", false, 0));
        _columnsPreview.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreview = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreview = new HashSet<TableInfo.Index>(1);
        _indicesPreview.add(new TableInfo.Index("index_preview_uid", false, Arrays.asList("uid")));
        final TableInfo _infoPreview = new TableInfo("preview", _columnsPreview, _foreignKeysPreview, _indicesPreview);
        final TableInfo _existingPreview = TableInfo.read(_db, "preview");
        if (! _infoPreview.equals(_existingPreview)) {
          throw new IllegalStateException("Migration didn't properly handle preview(com.albevia.clipo.database.Preview).\n"
                  + " Expected:\n" + _infoPreview + "\n"
                  + " Found:\n" + _existingPreview);
        }
      }
    }, "f868dbf5683d060f46b09edff5f32947");
    // The file name and the SQLite helper factory come from the caller's configuration, with the
    // RoomOpenHelper above as the only callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers; a table added to the schema but left out here would
    // not trigger invalidation.
    return new InvalidationTracker(this, "clip","tag","preview");
  }

  @Override
  public ClipDao clips() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each creating a ClipDao_Impl.
    if (_clipDao != null) {
      return _clipDao;
    } else {
      synchronized(this) {
        if(_clipDao == null) {
          _clipDao = new ClipDao_Impl(this);
        }
        return _clipDao;
      }
    }
  }

  @Override
  public TagDao tags() {
    // Same lazy pattern as clips(), guarded by the same lock on this instance.
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  @Override
  public PreviewDao previews() {
    // Same lazy pattern again, sharing the lock with the other two getters.
    if (_previewDao != null) {
      return _previewDao;
    } else {
      synchronized(this) {
        if(_previewDao == null) {
          _previewDao = new PreviewDao_Impl(this);
        }
        return _previewDao;
      }
    }
  }
}
