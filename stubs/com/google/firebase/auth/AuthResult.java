// Stand-in for Firebase Auth's AuthResult (firebase-auth), which no registry serves: the result
// type of FirebaseAuth.signInWithCredential's Task. Callers only test the Task for success.
package com.google.firebase.auth;

public interface AuthResult {
}
