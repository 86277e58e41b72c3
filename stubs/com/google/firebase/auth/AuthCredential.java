// Stand-in for Firebase Auth's AuthCredential (firebase-auth), which no registry serves. Sign-in
// is a cloud service that can't be had here: the credential only carries the Google id token.
package com.google.firebase.auth;

public class AuthCredential {

  final String idToken;

  AuthCredential(String idToken) {
    this.idToken = idToken;
  }
}
