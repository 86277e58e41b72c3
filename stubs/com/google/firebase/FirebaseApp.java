// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which no registry
// serves. Firebase is a cloud service that can't be had here, so there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

  private static FirebaseApp instance;

  public static synchronized FirebaseApp initializeApp(Context context) {
    if (instance == null) {
      instance = new FirebaseApp();
    }
    return instance;
  }
}
