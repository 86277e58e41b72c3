/*
 * Room entity caching link-preview metadata such as title, description and images under a
 * caller-chosen cacheKey, with the time it was built. gen converts a SourceContent result into a
 * row, and db returns the DAO used to read and write it. Each String getter returns "" in place of
 * null, so callers do not need null checks.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.leocardz.link.preview.library.SourceContent;

import java.util.Calendar;

@Entity(
        tableName = "preview",
        indices = {@Index("uid")}
)
public class Preview {

    // With autoGenerate, uid 0 means not yet stored: the insert binds it as NULL so SQLite assigns
    // a new id.
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int uid = 0;
    public String cacheKey;
    public String url;
    public String title;
    public String description;
    public String image;
    // Every image URL joined with the separator "|||", in the order SourceContent returned them.
    public String imageUrls;
    // Wall-clock milliseconds of when gen built the preview. It stays 0 for a preview built any
    // other way.
    public long timestamp = 0;

    public int getUid() {
        return uid;
    }

    public String getCacheKey() {
        return cacheKey == null ? "" : cacheKey;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getImageUrls() {
        return imageUrls == null ? "" : imageUrls;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // For images [a, b], image becomes "a" and imageUrls becomes "a|||b". An empty list gives ""
    // for both. Any exception, such as a null content or a null image list, makes this return
    // null, so callers must check.
    public static Preview gen(String cacheKey, SourceContent content) {
        try {

            Preview preview = new Preview();
            preview.cacheKey = cacheKey;
            preview.title = content.getTitle();
            preview.description = content.getDescription();
            preview.image = content.getImages().isEmpty() ? "" : content.getImages().get(0);
            preview.url = content.getUrl();
            preview.imageUrls = TextUtils.join("|||", content.getImages());
            preview.timestamp = Calendar.getInstance().getTimeInMillis();
            return preview;
        } catch (Exception e) {
            return null;
        }
    }

    public static PreviewDao db(Context context) {
        return AppDatabase.getDatabase(context).previews();
    }
}
