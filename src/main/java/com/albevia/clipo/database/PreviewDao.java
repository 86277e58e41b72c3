/*
 * Room data-access interface for cached link previews, looked up by cacheKey and listed newest
 * first. Insert replaces a row that conflicts on a key.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PreviewDao {

    @Query("SELECT * FROM preview ORDER BY timestamp DESC")
    List<Preview> getAll();

    /**
     * cacheKey has no unique index, so if duplicates exist, LIMIT 1 returns just one of them.
     * Returns null when there is no match.
     */
    @Query("SELECT * FROM preview WHERE cacheKey = :key LIMIT 1")
    Preview getByCacheKey(String key);

    /**
     * Returns the SQLite row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Preview preview);

    @Delete
    void delete(Preview preview);

}
