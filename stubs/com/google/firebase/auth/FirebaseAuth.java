// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth), which no registry serves. Sign-in is
// a cloud service that can't be had here, so this keeps a signed-in user in this process only:
// none until signInWithCredential, then one whose id comes from the credential's Google id token
// (its "sub" claim, the Google account id, or a name-based UUID of a token that is no JWT).
// signOut clears it.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

  private static FirebaseAuth instance;

  private volatile FirebaseUser currentUser;

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    String token = credential.idToken;
    if (token == null || token.isEmpty()) {
      return Tasks.forException(new IllegalArgumentException("The id token is empty"));
    }
    currentUser = new FirebaseUser(userIdOf(token));
    return Tasks.forResult(new AuthResult() {});
  }

  public void signOut() {
    currentUser = null;
  }

  private static String userIdOf(String token) {
    String[] parts = token.split("\\.");
    if (parts.length == 3) {
      try {
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String subject = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("sub");
        if (!subject.isEmpty()) {
          return subject;
        }
      } catch (Exception ignored) {
      }
    }
    return UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
  }
}
