// Stand-in for Firebase's FirebaseNetworkException (firebase-common), which no registry serves:
// the failure a Firebase call reports when the network is down. The stand-ins never raise it.
package com.google.firebase;

public class FirebaseNetworkException extends Exception {

  public FirebaseNetworkException(String message) {
    super(message);
  }
}
