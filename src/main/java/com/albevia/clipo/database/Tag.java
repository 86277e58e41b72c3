/*
 * Room entity for a user-defined tag, also written to Firebase through FirebaseTags. The local uid
 * and the synced flag are marked @Exclude, so they stay out of the Firebase copy, and uuid is the
 * key shared between the two stores. Clips refer to tags through text matched with LIKE, which is
 * why getUidLabelRegex wraps the uuid in wildcards. serialize and deserialize give a separate JSON
 * form holding only label, color and uuid.
 */
package com.albevia.clipo.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.support.annotation.NonNull;

import com.github.albevia.starter.util.RandomHelper;
import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Entity(
    tableName = "tag",
    indices = {@Index("uid")}
)
public class Tag {

  // Local row id only. Because of @Exclude it is not written to Firebase, so tags read from there
  // arrive with uid 0.
  @Exclude
  @PrimaryKey(autoGenerate = true)
  @NonNull
  public int uid = 0;
  public int color = 0;
  public String label;
  public boolean locked = false;

  public String uuid;

  @Exclude
  public boolean synced = false;

  // An existing nonzero uid is kept, and only a new tag adopts the id the insert returns. For
  // example, a new tag with uid 0 whose insert returns 7 ends up with uid 7. The tag is then
  // pushed to Firebase, which does nothing if no reference has been set.
  @Exclude
  public void save(Context context) {
    long uid = db(context).insertTag(this);
    this.uid = this.uid == 0 ? (int) uid : this.uid;
    FirebaseTags.insertTag(this);
  }

  @Exclude
  public void saveOrReplace(Context context) {
    // Takes the uid of the local tag with the same uuid, so the insert in save addresses that row
    // instead of adding a new one.
    Tag localObject = db(context).getByUUID(uuid);
    if (localObject != null) {
      uid = localObject.uid;
    }
    save(context);
  }

  @Exclude
  public void delete(Context context) {
    db(context).delete(this);
    FirebaseTags.delete(this);
  }

  @Exclude
  public int getUid() {
    return uid;
  }

  public String getLabel() {
    return label;
  }

  public int getColor() {
    return color;
  }

  // The text a clip's tags hold for this tag.
  @Exclude
  public String getUidLabel() {
    return uuid;
  }

  @Exclude
  public String getUidLabelRegex() {
    // Wraps the uuid for SQL LIKE: uuid "abc" becomes "%abc%", the form the tag filters in ClipDao
    // expect.
    return "%" + uuid + "%";
  }

  @Exclude
  public String getUuid() {
    return uuid;
  }

  @Exclude
  public static Tag gen(String tagLabel, int tagColor) {
    Tag tag = new Tag();
    tag.label = tagLabel;
    tag.color = tagColor;
    tag.locked = false;
    // A fresh random 32-character uuid, so tags built here do not collide with existing ones.
    tag.uuid = RandomHelper.getRandomString(32);
    tag.synced = false;
    return tag;
  }

  @Exclude
  public static TagDao db(Context context) {
    return AppDatabase.getDatabase(context).tags();
  }

  @Exclude
  public static Tag genLocked(int uid, String tagLabel, int tagColor) {
    Tag localTag = Tag.gen(tagLabel, tagColor);
    localTag.uid = uid;
    localTag.locked = false;
    return localTag;
  }

  @Exclude
  public static Tag deserialize(JSONObject data) {
    try {
      // Starting from gen sets the default fields, and the random uuid is then replaced by the
      // stored one. A missing key or a value of the wrong type throws, and the method returns
      // null.
      Tag tag = Tag.gen("", 0);
      tag.label = data.getString("label");
      tag.color = data.getInt("color");
      tag.uuid = data.getString("uuid");
      return tag;
    } catch (Exception e) {
      return null;
    }
  }

  @Exclude
  public JSONObject serialize() {
    // Only label, color and uuid are written. uid, locked and synced are left out, so deserialize
    // restores a tag with the defaults that gen sets for those fields.
    Map<String, Object> map = new HashMap<>();
    map.put("label", label);
    map.put("color", color);
    map.put("uuid", uuid);
    return new JSONObject(map);
  }

}
