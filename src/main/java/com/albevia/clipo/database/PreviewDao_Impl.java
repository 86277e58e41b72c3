/*
 * Implements PreviewDao directly on Room's RoomDatabase. A prepared insert adapter and a prepared
 * delete adapter are built once in the constructor and reused. Writes run inside a transaction.
 * Reads bind their arguments to a pooled RoomSQLiteQuery, map each cursor row field by field onto
 * a new Preview, and always close the cursor and release the statement. The column names and bind
 * positions must match the Preview fields and the preview table exactly, or reads throw and writes
 * store values in the wrong columns.
 */
package com.albevia.clipo.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PreviewDao_Impl implements PreviewDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert. Its SQL and bind order are defined in the constructor
   * below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPreview;

  /**
   * Deletes by primary key alone. The other fields of the Preview passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPreview;

  public PreviewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreview = new EntityInsertionAdapter<Preview>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns uid 0 into NULL, so SQLite assigns a new row id. A nonzero uid that
        // already exists makes OR REPLACE overwrite that row. The eight placeholders follow the
        // column list in order.
        return "INSERT OR REPLACE INTO `preview`(`uid`,`cacheKey`,`url`,`title`,`description`,`image`,`imageUrls`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preview value) {
        // The bind positions are 1-based and match the column order in createQuery. Each null
        // String is bound as SQL NULL so the column stays NULL rather than holding a text value.
        stmt.bindLong(1, value.uid);
        if (value.cacheKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cacheKey);
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
        if (value.imageUrls == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.imageUrls);
        }
        stmt.bindLong(8, value.timestamp);
      }
    };
    this.__deletionAdapterOfPreview = new EntityDeletionOrUpdateAdapter<Preview>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `preview` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preview value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public long insert(Preview preview) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPreview.insertAndReturnId(preview);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Preview preview) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPreview.handle(preview);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Preview> getAll() {
    // Has no arguments, so the pooled statement is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM preview ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and throw if the table lacks
      // a column.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfCacheKey = _cursor.getColumnIndexOrThrow("cacheKey");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfImageUrls = _cursor.getColumnIndexOrThrow("imageUrls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // The list is sized up front from the cursor's row count.
      final List<Preview> _result = new ArrayList<Preview>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Preview _item;
        _item = new Preview();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.cacheKey = _cursor.getString(_cursorIndexOfCacheKey);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.imageUrls = _cursor.getString(_cursorIndexOfImageUrls);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to the pool happen even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Preview getByCacheKey(String key) {
    final String _sql = "SELECT * FROM preview WHERE cacheKey = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL. Since "cacheKey = NULL" is never true in SQL, the lookup then
    // returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfCacheKey = _cursor.getColumnIndexOrThrow("cacheKey");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfImageUrls = _cursor.getColumnIndexOrThrow("imageUrls");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final Preview _result;
      // An empty result gives null rather than an empty Preview.
      if(_cursor.moveToFirst()) {
        _result = new Preview();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.cacheKey = _cursor.getString(_cursorIndexOfCacheKey);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.image = _cursor.getString(_cursorIndexOfImage);
        _result.imageUrls = _cursor.getString(_cursorIndexOfImageUrls);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
