/*
 * Keeps the local Room tag table in step with a per-user Firebase node at tags/<userId>, following
 * the same pattern as the clip sync. getReference caches the reference in ClipoApp and attaches
 * the listener once. insertTag and delete push local changes and do nothing before a reference
 * exists. Remote events update Room without any broadcast, and they are ignored while forgetting
 * is in progress or when no user is logged in.
 */
package com.albevia.clipo.database;

import android.content.Context;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.activity.ForgetMeActivity;
import com.albevia.clipo.utils.UserUtilsKt;
import com.github.albevia.starter.util.TextUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseTags {

  /**
   * Returns null for a null or empty userId. A cached reference is returned as is, so the listener
   * is attached only on first creation.
   */
  public static DatabaseReference getReference(Context context, String userId) {
    if (TextUtils.isNullOrEmpty(userId)) {
      return null;
    }

    if (ClipoApp.Companion.getFirebaseTags() != null) {
      return ClipoApp.Companion.getFirebaseTags();
    }

    DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    db = db.child("tags").child(userId);
    ClipoApp.Companion.setFirebaseTags(db);
    setTagListener(context);
    return ClipoApp.Companion.getFirebaseTags();
  }

  public static void removeReference() {
    ClipoApp.Companion.setFirebaseTags(null);
  }

  public static void insertTag(Tag tag) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseTags();
    if (db == null) {
      return;
    }
    // Tags are keyed by uuid on the remote node.
    db.child(tag.getUuid()).setValue(tag);
  }

  public static void delete(Tag tag) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseTags();
    if (db == null) {
      return;
    }
    db.child(tag.getUuid()).removeValue();
  }

  public static void setTagListener(Context context) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseTags();
    if (db == null) {
      return;
    }

    db.addChildEventListener(new ChildEventListener() {

      @Override
      public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        if (ForgetMeActivity.Companion.getForgettingInProcess()) {
          return;
        }

        if (!UserUtilsKt.isLoggedIn()) {
          return;
        }

        try {
          Tag tag = snapshot.getValue(Tag.class);
          // A remote tag whose uuid already exists locally is left alone, so this handler only
          // ever adds tags and never updates them.
          Tag localTag = Tag.db(context).getByUUID(tag.getUuid());
          if (localTag != null) {
            return;
          }
          tag.uid = 0;
          Tag.db(context).insertTag(tag);
        } catch (Exception e) {
        }
      }

      @Override
      public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        if (ForgetMeActivity.Companion.getForgettingInProcess()) {
          return;
        }

        if (!UserUtilsKt.isLoggedIn()) {
          return;
        }

        try {
          Tag tag = snapshot.getValue(Tag.class);
          Tag localTag = Tag.db(context).getByUUID(tag.getUuid());
          // Taking the local uid lets the insert address the existing row. Without a local match,
          // uid keeps whatever the snapshot produced, which is 0 because uid is excluded from
          // Firebase.
          if (localTag != null) {
            tag.uid = localTag.uid;
          }
          Tag.db(context).insertTag(tag);
        } catch (Exception e) {
        }
      }

      @Override
      public void onChildRemoved(DataSnapshot snapshot) {
        if (ForgetMeActivity.Companion.getForgettingInProcess()) {
          return;
        }

        if (!UserUtilsKt.isLoggedIn()) {
          return;
        }

        try {
          Tag tag = snapshot.getValue(Tag.class);
          Tag localTag = Tag.db(context).getByUUID(tag.getUuid());
          // Only a tag present locally is deleted. Any failure in this handler is swallowed.
          if (localTag != null) {
            Tag.db(context).delete(localTag);
          }
        } catch (Exception e) {
        }
      }

      @Override
      public void onChildMoved(DataSnapshot dataSnapshot, String s) {

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    });

  }
}
