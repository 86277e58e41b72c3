/*
 * Room data-access interface for the clip table, turned into SQL by Room at build time. Most list
 * queries return newest first by timestamp, and the paging variants take the timestamp of the last
 * clip already shown as an exclusive upper bound. The queries named getClips, getTopClip,
 * getPrevious and getNext skip clips whose mode is TRASH or ARCHIVED. The tag filters use SQL
 * LIKE, so callers pass a pattern rather than a bare id.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface ClipDao {

  @Query("SELECT * FROM clip ORDER BY timestamp DESC")
  List<Clip> getAll();

  /**
   * Unlimited form of the paged query below: it returns every clip in the given modes that is
   * strictly older than newestTime.
   */
  @Query("SELECT * FROM clip WHERE mode in (:modes) AND timestamp < :newestTime ORDER BY timestamp DESC")
  List<Clip> getOlderByMode(String[] modes, long newestTime);

  /**
   * Keyset paging: pass the timestamp of the oldest clip already loaded as newestTime to get the
   * next page of up to limit clips. Because the comparison is strict, that clip itself is not
   * returned again.
   */
  @Query("SELECT * FROM clip WHERE mode in (:modes) AND timestamp < :newestTime ORDER BY timestamp DESC LIMIT :limit")
  List<Clip> getByMode(String[] modes, long newestTime, int limit);

  @Query("SELECT * FROM clip WHERE mode = :mode ORDER BY timestamp DESC")
  List<Clip> getAllByMode(String mode);

  @Query("SELECT * FROM clip WHERE timestamp < :newestTime AND backupDisabled = 0 ORDER BY timestamp DESC")
  List<Clip> getClipsForBackupDisable(long newestTime);

  /**
   * tagUuid is matched with LIKE against the tags text, so it needs wildcards. For example,
   * Tag.getUidLabelRegex turns uuid "abc" into "%abc%", which matches any clip whose tags contain
   * that uuid.
   */
  @Query("SELECT * FROM clip WHERE mode in (:modes) AND tags LIKE :tagUuid AND timestamp < :newestTime ORDER BY timestamp DESC LIMIT :limit")
  List<Clip> getByMode(String[] modes, String tagUuid, long newestTime, int limit);

  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC")
  List<Clip> getClips();

  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp ASC")
  List<Clip> getClipsReverse();

  /**
   * Unlike getClips, this keeps ARCHIVED clips and drops only TRASH. uid is a LIKE pattern, as
   * with the tag queries above.
   */
  @Query("SELECT * FROM clip WHERE tags LIKE :uid AND mode not in ('TRASH') ORDER BY timestamp DESC")
  List<Clip> getClipsByTag(String uid);

  @Query("SELECT COUNT(*) FROM clip WHERE tags LIKE :uid AND mode not in ('TRASH') ORDER BY timestamp DESC")
  int getCountByTag(String uid);

  @Query("SELECT * FROM clip WHERE mode = 'TRASH' ORDER BY timestamp DESC")
  List<Clip> getTrash();

  @Query("SELECT * FROM clip WHERE backupDisabled = 1 ORDER BY timestamp DESC")
  List<Clip> getBackupDisabledClips();

  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC LIMIT :limit")
  List<Clip> getClips(int limit);

  /**
   * query is a LIKE pattern tested against both the clip text and the heading, so a match in
   * either one is enough. An empty modes array matches no rows.
   */
  @Query("SELECT * FROM clip WHERE mode in (:modes) AND (clip LIKE :query OR heading LIKE :query) AND timestamp < :newestTime ORDER BY timestamp DESC LIMIT :limit")
  List<Clip> getClipsForSearch(String[] modes, String query, long newestTime, int limit);

  @Query("SELECT * FROM clip WHERE mode in (:modes) AND (clip LIKE :query OR heading LIKE :query) AND timestamp < :newestTime AND tags LIKE :tagUuid ORDER BY timestamp DESC LIMIT :limit")
  List<Clip> getClipsForSearch(String[] modes, String query, String tagUuid, long newestTime, int limit);

  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') ORDER BY timestamp DESC LIMIT 1")
  Clip getTopClip();

  /**
   * Steps by uid rather than by timestamp: it returns the non-trashed, non-archived clip with the
   * nearest lower uid, or null if there is none.
   */
  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') AND uid < :uid ORDER BY uid DESC LIMIT 1")
  Clip getPrevious(int uid);

  /**
   * Mirror of getPrevious: the nearest higher uid, or null at the end.
   */
  @Query("SELECT * FROM clip WHERE mode not in ('TRASH','ARCHIVED') AND uid > :uid ORDER BY uid LIMIT 1")
  Clip getNext(int uid);

  @Query("SELECT * FROM clip WHERE uuid = :uuid LIMIT 1")
  Clip getByUUID(String uuid);

  @Query("SELECT * FROM clip WHERE uid = :uid LIMIT 1")
  Clip getByID(int uid);

  /**
   * Exact text comparison, unlike the LIKE searches above. Returns null when no clip matches.
   */
  @Query("SELECT * FROM clip WHERE clip = :clip LIMIT 1")
  Clip getByClip(String clip);

  /**
   * A row that conflicts on a key is replaced instead of causing an error. The returned long is
   * the SQLite row id of the written row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insertClip(Clip clip);

  @Delete
  void delete(Clip clip);

  @Query("SELECT count(*) FROM clip")
  int getCount();
}
