/*
 * Declares the Room data-access contract for the tag table: an insert that replaces on conflict
 * and returns the row id, deletion of a given Tag, and lookups of every row, one row by uid or
 * uuid, or rows with synced = 0.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface TagDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertTag(Tag tag);

    @Delete
    void delete(Tag tag);

    @Query("SELECT * FROM tag")
    List<Tag> getAll();

    @Query("SELECT * FROM tag WHERE uid = :uid LIMIT 1")
    Tag getByID(int uid);

    @Query("SELECT * FROM tag WHERE uuid = :uid LIMIT 1")
    Tag getByUUID(String uid);

    @Query("SELECT * FROM tag WHERE synced = 0")
    List<Tag> getAllUnsynced();
}
