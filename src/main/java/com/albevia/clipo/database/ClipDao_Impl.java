/*
 * Implements ClipDao on a Room database: it stores Clip objects in the clip table and reads them
 * back as Clip objects, lists or counts. Writes go through two adapters built once in the
 * constructor, an insert-or-replace that binds all ten columns and a delete that binds only uid.
 * Each write runs in a begin, mark-successful, end transaction, so an exception rolls it back.
 * Every read acquires a pooled RoomSQLiteQuery, binds its arguments by position and runs it on the
 * shared database; row-returning reads copy each cursor row into a new Clip field by field, and
 * each read closes the cursor and releases the query in a finally block. Several reads build their
 * SQL per call so that an IN list gets one placeholder per mode string, which shifts the positions
 * of their later arguments by that count.
 */
package com.albevia.clipo.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClipDao_Impl implements ClipDao {
  /**
   * The one database that every adapter and query in this class runs on; the transactions opened
   * in insertClip and delete are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert that writes a whole Clip; it is created once in the constructor and reused by
   * each insertClip call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClip;

  /**
   * Prepared delete keyed on uid alone; it is created once in the constructor and reused by each
   * delete call.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClip;

  /**
   * Builds both adapters against the database passed in, so writes and reads share one database
   * object; every method dereferences __db, so it must not be null.
   */
  public ClipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert SQL and its bind method must agree: the column list names ten columns in a fixed
    // order, and bind fills placeholders 1 through 10 in that same order. Adding or moving a
    // column means changing both together.
    this.__insertionAdapterOfClip = new EntityInsertionAdapter<Clip>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so a Clip whose uid was never set is inserted with no
        // explicit key value, while any other uid is written as given. OR REPLACE makes a row that
        // conflicts on a unique key be replaced by this one instead of failing the insert.
        return "INSERT OR REPLACE INTO `clip`(`uid`,`clip`,`time`,`mode`,`timestamp`,`tags`,`heading`,`uuid`,`backupDisabled`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Fills the insert's placeholders from one Clip; each string field that is null is sent as
      // SQL NULL rather than as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, Clip value) {
        // uid is always bound as a number, even when 0, and the nullif in the SQL then converts 0
        // to NULL; for example uid 0 stores NULL and uid 42 stores 42.
        stmt.bindLong(1, value.uid);
        // A null string goes through bindNull instead of bindString, so the column holds SQL NULL;
        // the same check repeats for time, mode, tags, heading and uuid.
        if (value.clip == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clip);
        }
        if (value.time == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.time);
        }
        if (value.mode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mode);
        }
        // timestamp is a primitive long and is always bound; it drives the ORDER BY and the
        // timestamp < ? filters in the read methods below.
        stmt.bindLong(5, value.timestamp);
        if (value.tags == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.tags);
        }
        if (value.heading == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.heading);
        }
        if (value.uuid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.uuid);
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; getClipsForBackupDisable and
        // getBackupDisabledClips compare against exactly these values.
        _tmp = value.backupDisabled ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        // synced gets the same 1 or 0 encoding and fills placeholder 10, the last one in the
        // column list.
        _tmp_1 = value.synced ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // The delete's WHERE clause uses uid only, so any Clip carrying the right uid removes the row,
    // whatever its other fields hold.
    this.__deletionAdapterOfClip = new EntityDeletionOrUpdateAdapter<Clip>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `clip` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clip value) {
        // uid is the only value bound; a Clip whose uid matches no row deletes nothing and raises
        // no error.
        stmt.bindLong(1, value.uid);
      }
    };
  }

  /**
   * Inserts or replaces one Clip and returns the row id reported by the insert.
   * setTransactionSuccessful is reached only if insertAndReturnId returns normally; endTransaction
   * in finally then commits. If the insert throws, endTransaction runs without the success mark
   * and the transaction rolls back.
   */
  @Override
  public long insertClip(final Clip clip) {
    __db.beginTransaction();
    try {
      // A caller that needs the key the database assigned when uid was 0 takes it from this return
      // value.
      final long _result = __insertionAdapterOfClip.insertAndReturnId(clip);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose uid matches the given Clip, using the same begin, mark-successful, end
   * sequence as insertClip, so an exception leaves the table unchanged.
   */
  @Override
  public void delete(final Clip clip) {
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, but that count is dropped here, so the caller
      // cannot tell whether a row existed.
      __deletionAdapterOfClip.handle(clip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts all rows, including those whose mode is TRASH or ARCHIVED, unlike most of the list
   * queries below.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM clip";
    // acquire takes a query object from Room's pool, sized for 0 arguments; the finally block must
    // release it so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously and blocks the calling thread until the cursor is returned.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count query yields one row; the moveToFirst check still falls back to 0 if the cursor
      // comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and then the statement released, both in finally, so resources are
      // freed even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every clip regardless of mode, newest timestamp first; an empty table gives an empty
   * list, never null.
   */
  @Override
  public List<Clip> getAll() {
    final String _sql = "SELECT * FROM clip ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, and each row is then read by
      // index; getColumnIndexOrThrow throws if the result lacks any of these ten columns.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      // The cursor's row count sizes the list up front, so the list does not grow while rows are
      // added.
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        // uid is read with getInt, so stored values must fit in an int even though the insert
        // binds it with bindLong.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        // getString returns null for a NULL column, so nullable fields come back null just as the
        // insert stored them.
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        // Any nonzero integer reads as true, so the 1 or 0 written by the insert adapter
        // round-trips; the same decoding appears in every row-reading method below.
        _item.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        _result.add(_item);
      }
      // The list is returned after the cursor is closed in finally; each Clip holds values copied
      // out of the cursor, so it stays usable after the cursor is gone.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only clips whose mode equals the text TRASH, newest first; = uses SQLite's default
   * case-sensitive comparison, so a mode of trash in lower case would not match.
   */
  @Override
  public List<Clip> getTrash() {
    final String _sql = "SELECT * FROM clip WHERE mode = 'TRASH' ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        // Each row becomes a new Clip, so no Clip instance is shared between list entries or with
        // earlier calls.
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Counts clips whose tags column matches the tag pattern and whose mode is not TRASH. LIKE
   * treats the argument as a pattern, so a substring match needs % wildcards from the caller:
   * %work% matches tags home,work, while work alone matches only a tags value equal to work,
   * ignoring ASCII case.
   */
  @Override
  public int getCountByTag(final String tag) {
    // NOT IN yields unknown for a NULL mode, so rows whose mode is NULL are not counted.
    final String _sql = "SELECT COUNT(*) FROM clip WHERE tags LIKE ? AND mode not in ('TRASH') ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null tag is bound as NULL, and LIKE NULL is never true, so the count is then 0.
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the same rows that getCountByTag counts, newest first, so for one tag the list size
   * equals that count at the same moment.
   */
  @Override
  public List<Clip> getClipsByTag(final String tag) {
    final String _sql = "SELECT * FROM clip WHERE tags LIKE ? AND mode not in ('TRASH') ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in getCountByTag, a null tag matches nothing and yields an empty list.
    if (tag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Main visible list: clips that are neither TRASH nor ARCHIVED, newest first; rows with a NULL
   * mode are left out as well, because NOT IN gives unknown for NULL.
   */
  @Override
  public List<Clip> getClips() {
    // getClipsReverse, getTopClip, getClips(int), getNext and getPrevious use this same mode
    // filter; changing which modes are hidden means editing each of these strings.
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Same filter as getClips() but oldest first; for timestamps 100, 300 and 200 the list comes
   * back in the order 100, 200, 300.
   */
  @Override
  public List<Clip> getClipsReverse() {
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Returns the newest clip that is neither TRASH nor ARCHIVED, or null when there is none; it is
   * the first element getClips() would return, except that the SQL sets no order among rows with
   * equal timestamps.
   */
  @Override
  public Clip getTopClip() {
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      // Only the first row is read, and LIMIT 1 ensures there is at most one; a null result means
      // no visible clip exists, so callers must check for it.
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Like getClips() but capped at limit rows; SQLite treats a negative LIMIT as no limit, so -1
   * returns every matching row and 0 returns none.
   */
  @Override
  public List<Clip> getClips(final int limit) {
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // limit is bound as a number at placeholder 1, the only argument.
    _statement.bindLong(1, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      // With a limit the cursor's count is at most limit, so the list is presized to no more than
      // that.
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Looks up one clip by uid in any mode, so trashed and archived clips are found too; returns
   * null when no row has that uid.
   */
  @Override
  public Clip getByID(final int uid) {
    final String _sql = "SELECT * FROM clip WHERE uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int uid is widened to long for binding.
    _statement.bindLong(1, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Finds a clip by its uuid text in any mode. A null uuid binds NULL, and uuid = NULL is never
   * true in SQL, so the result is null even when rows with a NULL uuid exist.
   */
  @Override
  public Clip getByUUID(final String uuid) {
    // If several rows share the uuid, LIMIT 1 returns one of them, and with no ORDER BY which one
    // is not fixed.
    final String _sql = "SELECT * FROM clip WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Finds a clip whose text equals the given string exactly, in any mode; this is a case-sensitive
   * equality, not the LIKE pattern used by the search queries. Null input or no match yields null.
   */
  @Override
  public Clip getByClip(final String clip) {
    // With no ORDER BY, when several rows hold the same text, the row returned is whichever the
    // database produces first.
    final String _sql = "SELECT * FROM clip WHERE clip = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clip == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clip);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Steps forward by key: returns the visible clip, neither TRASH nor ARCHIVED, with the smallest
   * uid above the given one, or null at the end. For uids 3, 5 (TRASH) and 8, getNext(3) skips 5
   * and returns 8, and getNext(8) returns null. The order is by uid, not timestamp, so it can
   * differ from the order of getClips().
   */
  @Override
  public Clip getNext(final int uid) {
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') AND uid > ? ORDER BY uid LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The uid is compared by value, so it need not exist or be visible itself; with rows 3 and 8,
    // getNext(4) still returns 8.
    _statement.bindLong(1, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Mirror of getNext: returns the largest visible uid below the given one by sorting uid
   * descending and taking the first row. With uids 3, 5 (TRASH) and 8, getPrevious(8) returns 3
   * and getPrevious(3) returns null.
   */
  @Override
  public Clip getPrevious(final int uid) {
    final String _sql = "SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') AND uid < ? ORDER BY uid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Clip _result;
      if (_cursor.moveToFirst()) {
        _result = new Clip();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        _result.clip = _cursor.getString(_cursorIndexOfClip);
        _result.time = _cursor.getString(_cursorIndexOfTime);
        _result.mode = _cursor.getString(_cursorIndexOfMode);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.tags = _cursor.getString(_cursorIndexOfTags);
        _result.heading = _cursor.getString(_cursorIndexOfHeading);
        _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _result.backupDisabled = _tmp != 0;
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

  /**
   * Searches within the given modes for clips whose text or heading matches the query pattern and
   * whose timestamp is strictly below the bound, newest first, at most limit rows. Passing the
   * oldest timestamp of one result as the next bound fetches the following page of older rows.
   */
  @Override
  public List<Clip> getClipsForSearch(final String[] mode, final String query, final long timestamp,
      final int limit) {
    // The SQL is assembled on each call because the IN list needs one placeholder per element of
    // mode, so it cannot be a fixed string like the other queries.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM clip WHERE mode in (");
    // mode must not be null, since its length is read here. An empty array adds no placeholders
    // and gives an empty IN list, which SQLite accepts and which matches no row.
    final int _inputSize = mode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (clip LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR heading LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND timestamp < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY timestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The argument count is one placeholder per mode plus four scalars. For a mode array of length
    // 2, the modes go at 1 and 2, the clip pattern at 3, the heading pattern at 4, the timestamp
    // at 5 and the limit at 6, for a total of 3 + 2 + 1 = 6.
    final int _argCount = 3 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each mode string in array order starting at index 1; a null element binds NULL, which
    // can never match in an IN list.
    for (String _item : mode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Each later index is computed from the input size rather than taken from the running counter,
    // so the positions stay at size+1 through size+4, matching the order of the ? marks in the
    // built SQL.
    _argIndex = 1 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The same query string is bound a second time because the SQL tests it against both clip and
    // heading; a row matches when either column does.
    _argIndex = 2 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3 + _inputSize;
    // The comparison is strictly less-than, so a row whose timestamp equals the bound is excluded
    // and does not repeat across pages.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    // The query runs only after every placeholder has been bound; a count mismatch between
    // placeholders and bound positions would shift arguments into the wrong clauses.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item_1;
        _item_1 = new Clip();
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.clip = _cursor.getString(_cursorIndexOfClip);
        _item_1.time = _cursor.getString(_cursorIndexOfTime);
        _item_1.mode = _cursor.getString(_cursorIndexOfMode);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.tags = _cursor.getString(_cursorIndexOfTags);
        _item_1.heading = _cursor.getString(_cursorIndexOfHeading);
        _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item_1.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same search as the overload above with one more filter: tags must match the tag pattern. In
   * the SQL the tag placeholder comes after the timestamp, so it is bound between timestamp and
   * limit.
   */
  @Override
  public List<Clip> getClipsForSearch(final String[] mode, final String query, final String tag,
      final long timestamp, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM clip WHERE mode in (");
    final int _inputSize = mode.length;
    // As above, an empty mode array yields an empty IN list and therefore an empty result.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (clip LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OR heading LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND timestamp < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND tags LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY timestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Five scalars follow the modes. For one mode, the mode goes at 1, the clip pattern at 2, the
    // heading pattern at 3, the timestamp at 4, the tag at 5 and the limit at 6, for a total of 4
    // + 1 + 1 = 6.
    final int _argCount = 4 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, timestamp);
    // The tag goes at size+4, matching its ? after the timestamp comparison; a null tag binds NULL
    // and makes the query return no rows.
    _argIndex = 4 + _inputSize;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    // limit takes the last position, size+5.
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item_1;
        _item_1 = new Clip();
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.clip = _cursor.getString(_cursorIndexOfClip);
        _item_1.time = _cursor.getString(_cursorIndexOfTime);
        _item_1.mode = _cursor.getString(_cursorIndexOfMode);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.tags = _cursor.getString(_cursorIndexOfTags);
        _item_1.heading = _cursor.getString(_cursorIndexOfHeading);
        _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item_1.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every clip whose mode equals the single given string, newest first, with no limit or
   * time bound; a null mode yields an empty list.
   */
  @Override
  public List<Clip> getAllByMode(final String mode) {
    final String _sql = "SELECT * FROM clip WHERE mode = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (mode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, mode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Returns all clips in any of the given modes with a timestamp strictly below the bound, newest
   * first; with no row limit, the whole older tail comes back in one list.
   */
  @Override
  public List<Clip> getOlderByMode(final String[] mode, final long timestamp) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM clip WHERE mode in (");
    final int _inputSize = mode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND timestamp < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY timestamp DESC");
    final String _sql = _stringBuilder.toString();
    // One placeholder per mode plus the timestamp. For modes ARCHIVED and TRASH with timestamp
    // 500, placeholders 1 and 2 take the modes, 3 takes 500, and the count is 1 + 2 = 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The timestamp sits immediately after the last mode placeholder.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item_1;
        _item_1 = new Clip();
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.clip = _cursor.getString(_cursorIndexOfClip);
        _item_1.time = _cursor.getString(_cursorIndexOfTime);
        _item_1.mode = _cursor.getString(_cursorIndexOfMode);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.tags = _cursor.getString(_cursorIndexOfTags);
        _item_1.heading = _cursor.getString(_cursorIndexOfHeading);
        _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item_1.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged form of getOlderByMode: it uses the same mode filter, time bound and order, but is
   * capped at limit rows.
   */
  @Override
  public List<Clip> getByMode(final String[] mode, final long timestamp, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM clip WHERE mode in (");
    final int _inputSize = mode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND timestamp < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY timestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The modes come first, then the timestamp at size+1 and the limit at size+2; for three modes
    // that puts them at positions 4 and 5, for a count of 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item_1;
        _item_1 = new Clip();
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.clip = _cursor.getString(_cursorIndexOfClip);
        _item_1.time = _cursor.getString(_cursorIndexOfTime);
        _item_1.mode = _cursor.getString(_cursorIndexOfMode);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.tags = _cursor.getString(_cursorIndexOfTags);
        _item_1.heading = _cursor.getString(_cursorIndexOfHeading);
        _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item_1.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a tags LIKE filter to getByMode; in the SQL the tag placeholder lies between timestamp
   * and limit, and binding follows that order.
   */
  @Override
  public List<Clip> getByMode(final String[] mode, final String tag, final long timestamp,
      final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM clip WHERE mode in (");
    final int _inputSize = mode.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND timestamp < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND tags LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY timestamp DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For two modes, the modes go at 1 and 2, the timestamp at 3, the tag at 4 and the limit at 5,
    // for a count of 2 + 2 + 1 = 5.
    final int _argCount = 2 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : mode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2 + _inputSize;
    // A null tag binds NULL and empties the result, since LIKE with NULL is never true.
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item_1;
        _item_1 = new Clip();
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.clip = _cursor.getString(_cursorIndexOfClip);
        _item_1.time = _cursor.getString(_cursorIndexOfTime);
        _item_1.mode = _cursor.getString(_cursorIndexOfMode);
        _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.tags = _cursor.getString(_cursorIndexOfTags);
        _item_1.heading = _cursor.getString(_cursorIndexOfHeading);
        _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item_1.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns clips with a timestamp strictly below oldTime whose backupDisabled column holds 0,
   * newest first, in any mode; 0 is what the insert adapter writes for false.
   */
  @Override
  public List<Clip> getClipsForBackupDisable(final long oldTime) {
    final String _sql = "SELECT * FROM clip WHERE timestamp < ? AND backupDisabled = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // oldTime fills the single placeholder; there is no limit, so every qualifying row is loaded
    // into the list.
    _statement.bindLong(1, oldTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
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

  /**
   * Returns clips whose backupDisabled column equals 1, the value the insert adapter writes for
   * true, newest first, in any mode.
   */
  @Override
  public List<Clip> getBackupDisabledClips() {
    // Only an exact 1 matches here, while the decoding below treats any nonzero value as true;
    // rows written through this class hold only 0 or 1, so for them both views agree.
    final String _sql = "SELECT * FROM clip WHERE backupDisabled = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfClip = _cursor.getColumnIndexOrThrow("clip");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfHeading = _cursor.getColumnIndexOrThrow("heading");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBackupDisabled = _cursor.getColumnIndexOrThrow("backupDisabled");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final List<Clip> _result = new ArrayList<Clip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Clip _item;
        _item = new Clip();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.clip = _cursor.getString(_cursorIndexOfClip);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.mode = _cursor.getString(_cursorIndexOfMode);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.heading = _cursor.getString(_cursorIndexOfHeading);
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBackupDisabled);
        _item.backupDisabled = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cleanup order is the same as in every query: close the cursor, then return the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
