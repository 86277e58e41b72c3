// Stand-in for Firebase Auth's FirebaseUser (firebase-auth), which no registry serves. Sign-in is a
// cloud service that can't be had here: the user is only an id, and reload always succeeds.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

  private final String uid;

  FirebaseUser(String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  public Task<Void> reload() {
    return Tasks.forResult(null);
  }
}
