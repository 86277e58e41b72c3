/*
 * Implements TagDao on a RoomDatabase. The constructor builds one insert adapter and one delete
 * adapter, and every write reuses them inside its own transaction. Each read acquires a pooled
 * RoomSQLiteQuery and copies cursor columns, looked up by name, into new Tag objects. A finally
 * block then closes the cursor and releases the statement. The locked and synced flags are stored
 * as 1 or 0 and read back with != 0.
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

@SuppressWarnings("unchecked")
public class TagDao_Impl implements TagDao {
  /**
   * Every method queries this database and opens its transactions on it, and both adapters are
   * bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the reusable insert statement and the code that binds a Tag's fields into it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTag;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTag;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so SQLite assigns a fresh row id; any other uid
        // targets that row. For example, a new Tag with uid 0 might get id 7, and inserting it
        // again with uid 7 replaces row 7. OR REPLACE deletes the old row on a uniqueness conflict
        // before writing.
        return "INSERT OR REPLACE INTO `tag`(`uid`,`label`,`color`,`locked`,`uuid`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.uid);
        // Null strings must go through bindNull. label and uuid are the two reference fields; the
        // others are primitives and are bound directly.
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        stmt.bindLong(3, value.color);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods
        // invert this with != 0.
        _tmp = value.locked ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.uuid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.uuid);
        }
        final int _tmp_1;
        _tmp_1 = value.synced ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so the other fields of the passed Tag are ignored. A uid
        // with no row deletes nothing and raises no error.
        return "DELETE FROM `tag` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public long insertTag(Tag tag) {
    // The transaction makes the write atomic: setTransactionSuccessful marks it for commit, and
    // endTransaction in finally commits it, or rolls it back if the insert threw.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, which is how a caller learns the uid
      // assigned to a Tag inserted with uid 0.
      long _result = __insertionAdapterOfTag.insertAndReturnId(tag);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Tag tag) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here, so callers can't tell
      // whether a row existed.
      __deletionAdapterOfTag.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Tag> getAll() {
    final String _sql = "SELECT * FROM tag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column the Tag mapping expects.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      // Sized from the row count, so an empty table yields an empty list, never null.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.label = _cursor.getString(_cursorIndexOfLabel);
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        _item.locked = _tmp != 0;
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the statement goes back
      // to RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tag getByID(int uid) {
    final String _sql = "SELECT * FROM tag WHERE uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Tag _result;
      // moveToFirst fails on an empty result, so an unknown uid returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new Tag();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.label = _cursor.getString(_cursorIndexOfLabel);
        _result.color = _cursor.getInt(_cursorIndexOfColor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        _result.locked = _tmp != 0;
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tag getByUUID(String uid) {
    final String _sql = "SELECT * FROM tag WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, but uuid = NULL is never true in SQL, so a null lookup
    // returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Tag _result;
      if(_cursor.moveToFirst()) {
        _result = new Tag();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.label = _cursor.getString(_cursorIndexOfLabel);
        _result.color = _cursor.getInt(_cursorIndexOfColor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        _result.locked = _tmp != 0;
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tag> getAllUnsynced() {
    // The insert binding stores synced as 0 or 1, so this selects the tags whose synced flag is
    // false.
    final String _sql = "SELECT * FROM tag WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tag _item;
        _item = new Tag();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.label = _cursor.getString(_cursorIndexOfLabel);
        _item.color = _cursor.getInt(_cursorIndexOfColor);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocked);
        _item.locked = _tmp != 0;
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
