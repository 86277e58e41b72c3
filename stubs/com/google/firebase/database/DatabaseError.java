// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database), which no registry
// serves. The in-process database (see FirebaseDatabase) never cancels a listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {

  private DatabaseError() {
  }
}
