/*
 * Maps one row of the clip table and one remote backup record, and carries the operations that
 * keep both copies in step. Saving writes through the ClipDao from db(context) and then, unless
 * backupDisabled is set, pushes the clip to FirebaseClips; deleting follows the same two steps.
 * Tags live in one comma-separated string of tag UUIDs that the tag helpers split and rejoin.
 * serialize and deserialize convert the clip to and from a JSON object with short keys such as ts.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.util.Log;

import com.albevia.clipo.items.ClipMode;
import com.github.albevia.starter.util.RandomHelper;
import com.github.albevia.starter.util.TextUtils;
import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Entity(tableName = "clip", indices = {@Index(value = "uid")})
public class Clip {

    // A uid of 0 marks an unsaved clip; @Exclude keeps this field and the two flags below out of
    // the Firebase object mapping.
    @Exclude
    @PrimaryKey(autoGenerate = true)
    public int uid = 0;
    public String clip;
    public String time = "";
    public String mode;

    public long timestamp = 0;

    // Comma separated tag UUIDs of this clip
    public String tags;

    public String heading;

    public String uuid;

    @Exclude
    public boolean backupDisabled = false;

    @Exclude
    public boolean synced = false;

    @Exclude
    public void disableBackupForNote(Context context) {
        // The flag is set before the local write so the stored row records it, and only then is
        // the remote copy removed.
        backupDisabled = true;
        long id = db(context).insertClip(this);
        // The row id returned by insertClip is taken only while uid is still 0, narrowed from long
        // to int.
        uid = uid == 0 ? (int) id : uid;
        FirebaseClips.delete(this);
    }

    @Exclude
    public void save(Context context) {
        long id = db(context).insertClip(this);
        uid = uid == 0 ? (int) id : uid;
        if (!backupDisabled) {
            FirebaseClips.insertClip(this);
        }
    }

    @Exclude
    public void saveOrReplace(Context context) {
        // Taking the uid of the stored clip with the same uuid means save keeps that uid instead
        // of taking a fresh row id from insertClip.
        Clip originalClip = db(context).getByUUID(uuid);
        if (originalClip != null) {
            uid = originalClip.uid;
        }
        save(context);
    }

    @Exclude
    public void delete(Context context) {
        db(context).delete(this);
        if (!backupDisabled) {
            FirebaseClips.delete(this);
        }
    }

    @Exclude
    public int getUid() {
        return uid;
    }

    @Exclude
    public String getTagsSafe() {
        return tags == null ? "" : tags;
    }

    @Exclude
    public String getHeading() {
        return TextUtils.isNullOrEmpty(heading) ? "" : heading;
    }

    @Exclude
    public void addTag(Tag tag) {
        List<String> tagList = getTagUUIDs();
        // Removing before adding moves the UUID to the end and keeps it from being listed twice,
        // so tags "b,a" plus tag b become "a,b".
        tagList.remove(tag.getUuid());
        tagList.add(tag.getUuid());
        setTags(tagList);
    }

    @Exclude
    public void removeTag(Tag tag) {
        List<String> tagList = getTagUUIDs();
        tagList.remove(tag.getUuid());
        setTags(tagList);
    }

    @Exclude
    private List<Integer> getTagIDs() {
        if (TextUtils.isNullOrEmpty(tags)) {
            return new ArrayList<>();
        }

        String[] ids = tags.replaceAll("[()]", "").split(",");
        List<Integer> tags = new ArrayList<>();
        for (String id : ids) {
            try {
                tags.add(Integer.parseInt(id));
            } catch (Exception e) {
                // Ignore entries that are not numbers
            }
        }

        return tags;
    }

    @Exclude
    private List<String> getTagUUIDs() {
        if (TextUtils.isNullOrEmpty(tags)) {
            return new ArrayList<>();
        }

        // An empty entry between commas, as in "a,,b", is kept as an empty UUID.
        String[] uuids = tags.split(",");
        List<String> tags = new ArrayList<>();
        for (String uuid : uuids) {
            tags.add(uuid);
        }

        return tags;
    }

    @Exclude
    public boolean isNew() {
        return uid == 0;
    }

    @Exclude
    public static Clip getEmptyClipItem() {
        Clip clip = new Clip();
        // A fresh clip gets the current time, DEFAULT mode and a random 32-character uuid, so it
        // already has a remote identity before its first save.
        clip.timestamp = Calendar.getInstance().getTimeInMillis();
        clip.mode = ClipMode.DEFAULT.name();
        clip.uuid = RandomHelper.getRandomString(32);
        clip.synced = false;
        return clip;
    }

    @Exclude
    public JSONObject serialize() {
        Map<String, Object> object = new HashMap<>();
        // Adds the clip text
        object.put("clip", clip);

        // Adds the meta information for the clip
        object.put("ts", timestamp);
        object.put("mode", mode);
        // getTagsSafe and getHeading turn null tags and headings into empty strings in the output.
        object.put("tags", getTagsSafe());
        object.put("heading", getHeading());
        object.put("uuid", uuid);

        return new JSONObject(object);
    }

    @Exclude
    public void setTags(List<String> tagIds) {
        this.tags = android.text.TextUtils.join(",", tagIds);
    }

    @Exclude
    public List<Tag> getTags(Context context) {
        List<String> ids = getTagUUIDs();
        List<Tag> tags = new ArrayList<>();
        for (String id : ids) {
            // Each UUID costs one lookup, and UUIDs with no stored tag are skipped, so the result
            // can be shorter than the tag string.
            Tag tag = Tag.db(context).getByUUID(id);
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    @Exclude
    public void moveToTrash(Context context) {
        // The mode change goes through save, so the move also reaches the backup unless backup is
        // disabled.
        mode = ClipMode.TRASH.name();
        save(context);
    }

    @Exclude
    public void moveToArchived(Context context) {
        mode = ClipMode.ARCHIVED.name();
        save(context);
    }

    @Exclude
    public void moveFromTrash(Context context) {
        mode = ClipMode.DEFAULT.name();
        save(context);
    }

    @Exclude
    public static Clip deserialize(JSONObject object) {
        try {
            // An unknown mode name makes valueOf throw, and a missing clip key makes getString
            // throw; both land in the catch and give a null result.
            ClipMode _mode
                    = object.has("mode")
                    ? ClipMode.valueOf(object.getString("mode"))
                    : ClipMode.DEFAULT;

            // Generate the empty clip
            Clip clip = getEmptyClipItem();

            // Store the string
            clip.clip = object.getString("clip");

            // Store meta fields
            clip.timestamp = object.has("timestampLong") ? object.getLong("timestampLong") : clip.timestamp;
            // When both keys are present ts overrides timestampLong, and with neither key the
            // current time set by getEmptyClipItem stays.
            clip.timestamp = object.has("ts") ? object.getLong("ts") : clip.timestamp;

            clip.uuid = object.has("uuid") ? object.getString("uuid") : clip.uuid;
            clip.tags = object.has("tags") ? object.getString("tags") : clip.tags;
            clip.heading = object.has("heading") ? object.getString("heading") : clip.heading;
            clip.mode = _mode.name();

            // Disable backup if older than 30 days.
            clip.backupDisabled = clip.timestamp < Calendar.getInstance().getTimeInMillis() - 30L * 86400000L;

            // A ts from 31 days ago is below now minus 30 × 86400000 ms, so that clip comes back
            // with backup disabled, while a clip with no timestamp key keeps the current time and
            // stays backed up.
            return clip;
        } catch (Exception e) {
            Log.d(Clip.class.getSimpleName(), e.getMessage());
            return null;
        }
    }

    @Exclude
    public static ClipDao db(Context context) {
        // Every local read and write in this class goes through the DAO returned here.
        return AppDatabase.getDatabase(context).clips();
    }
}
