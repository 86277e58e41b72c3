/*
 * Keeps the local Room clip table in step with a per-user Firebase Realtime Database node at
 * clips/<userId>. getReference must be called first: it builds the node reference, caches it in
 * ClipoApp and attaches the child listener. Until then, insertClip and delete do nothing. Remote
 * add, change and remove events are written into Room with synced set, and a broadcast carrying
 * the clip uuid is sent. Every handler ignores events while forgetting is in progress or when no
 * user is logged in.
 */
package com.albevia.clipo.database;

import android.content.Context;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.activity.BroadcastHelper;
import com.albevia.clipo.activity.ForgetMeActivity;
import com.albevia.clipo.utils.UserUtilsKt;
import com.github.albevia.starter.util.TextUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseClips {

  /**
   * Returns null for a null or empty userId. Otherwise it returns the cached reference if one
   * exists, so the listener is attached only when the reference is first created.
   */
  public static DatabaseReference getReference(Context context, String userId) {
    if (TextUtils.isNullOrEmpty(userId)) {
      return null;
    }

    if (ClipoApp.Companion.getFirebaseClips() != null) {
      return ClipoApp.Companion.getFirebaseClips();
    }

    DatabaseReference db = FirebaseDatabase.getInstance().getReference();
    db = db.child("clips").child(userId);
    ClipoApp.Companion.setFirebaseClips(db);
    setClipListener(context);
    return ClipoApp.Companion.getFirebaseClips();
  }

  /**
   * Clears the cached reference so the next getReference builds a new one and attaches a listener
   * again. Afterwards insertClip and delete have no effect.
   */
  public static void removeReference() {
    ClipoApp.Companion.setFirebaseClips(null);
  }

  /**
   * Each clip is stored under its uuid, so a second write with the same uuid overwrites the remote
   * copy.
   */
  public static void insertClip(Clip clip) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseClips();
    if (db == null) {
      return;
    }
    db.child(clip.uuid).setValue(clip);
  }

  public static void delete(Clip clip) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseClips();
    if (db == null) {
      return;
    }
    db.child(clip.uuid).removeValue();
  }

  public static void setClipListener(Context context) {
    DatabaseReference db = ClipoApp.Companion.getFirebaseClips();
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

        // Any failure, such as a snapshot that does not map to a Clip and leaves clip null, is
        // swallowed and the event is dropped.
        try {
          Clip clip = snapshot.getValue(Clip.class);
          Clip localClip = Clip.db(context).getByUUID(clip.uuid);
          // Writes only when there is no local copy, when the local copy has backup disabled, or
          // when the mode, heading or text differ. A remote clip identical to the local one causes
          // no write and no broadcast.
          if (localClip == null || localClip.backupDisabled ||
              !localClip.mode.contentEquals(clip.mode) ||
              !localClip.getHeading().contentEquals(clip.getHeading()) ||
              !localClip.clip.equals(clip.clip)) {
            // Reusing the local uid makes the replace-on-conflict insert overwrite that row
            // instead of adding a second copy of the same uuid.
            clip.uid = localClip == null ? 0 : localClip.uid;
            clip.synced = true;
            Clip.db(context).insertClip(clip);
            BroadcastHelper.INSTANCE.sendBroadcast(
                context,
                "com.albevia.clipo.CLIP_ADDED",
                clip.uuid);
          }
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
          Clip clip = snapshot.getValue(Clip.class);
          Clip localClip = Clip.db(context).getByUUID(clip.uuid);
          // The local uid is kept only for an existing clip with backup enabled. Otherwise the
          // remote clip goes in with uid 0.
          if (localClip != null && !localClip.backupDisabled) {
            clip.uid = localClip.uid;
          } else {
            clip.uid = 0;
          }
          clip.synced = true;
          Clip.db(context).insertClip(clip);
          BroadcastHelper.INSTANCE.sendBroadcast(
              context,
              "com.albevia.clipo.CLIP_CHANGED",
              clip.uuid);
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
          Clip clip = snapshot.getValue(Clip.class);
          Clip localClip = Clip.db(context).getByUUID(clip.uuid);
          // Remote deletions do not remove local clips that have backup disabled, or clips that
          // are not stored locally.
          if (localClip != null && !localClip.backupDisabled) {
            Clip.db(context).delete(localClip);
            BroadcastHelper.INSTANCE.sendBroadcast(
                context,
                "com.albevia.clipo.CLIP_DELETED",
                clip.uuid);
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
