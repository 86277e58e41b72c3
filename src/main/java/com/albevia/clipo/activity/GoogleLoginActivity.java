/*
 * Signs the user into Firebase with a Google account, then copies locally stored clips and tags to
 * per-user database locations and closes. A tap on the button starts the Google sign-in screen;
 * its result returns through onActivityResult, is exchanged for a Firebase credential, and on
 * success triggers the upload. The loggingIn flag is the shared state: it blocks repeat taps and
 * the back button while a sign-in is under way, and only a failure clears it.
 */
package com.albevia.clipo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.database.FirebaseClips;
import com.albevia.clipo.database.FirebaseTags;
import com.albevia.clipo.database.Tag;
import com.albevia.clipo.utils.PrefKeys;
import com.github.albevia.starter.util.ToastHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;

public class GoogleLoginActivity extends AppCompatActivity
    implements GoogleApiClient.OnConnectionFailedListener {

  FirebaseAuth mAuth;
  Context context;
  /**
   * Set true on tap and reset to false only on a failed Google or Firebase step; after success it
   * stays true until the activity finishes.
   */
  boolean loggingIn = false;
  View button;
  TextView buttonTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_google_login);
    context = this;
    setupSignInButton();
    // Must run before any tap, because signIn builds its intent from mGoogleApiClient.
    setupGoogleLogin();
    mAuth = FirebaseAuth.getInstance();
    ThemedActivityBaseKt.setStatusBarColor(this);
  }

  private void setupSignInButton() {
    button = findViewById(R.id.sign_in_button);
    buttonTitle = button.findViewById(R.id.title);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Ignores further taps while a sign-in is in progress, so only one sign-in screen is
        // started.
        if (!loggingIn) {
          setButton(true);
          signIn();
        }
      }
    });
  }

  GoogleApiClient mGoogleApiClient;
  /**
   * Matched in onActivityResult to pick out the sign-in result from other activity results.
   */
  private static final int RC_SIGN_IN = 31244;

  private void signIn() {
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
    startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  private void setupGoogleLogin() {
    // The ID token requested here is what firebaseAuthWithGoogle hands to GoogleAuthProvider;
    // without requestIdToken there would be no token to build the Firebase credential from.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(getString(R.string.default_web_client_id))
        .requestEmail()
        .build();

    // Build a GoogleApiClient with access to the Google Sign-In API and the
    // options specified by gso.
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .enableAutoManage(this, this)
        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
        .build();
  }

  @Override
  public void onBackPressed() {
    // Back is swallowed while loggingIn is true, so the user cannot leave mid-sign-in.
    if (!loggingIn) {
      super.onBackPressed();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RC_SIGN_IN) {
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      handleSignInResult(result);
    }
  }

  private void handleSignInResult(GoogleSignInResult result) {
    if (result.isSuccess()) {
      GoogleSignInAccount account = result.getSignInAccount();
      firebaseAuthWithGoogle(account);
    } else {
      ToastHelper.show(context, R.string.login_to_google_failed);
      setButton(false);
    }
  }

  /**
   * Keeps the flag and the button look in step: true shows the grey "logging in" state, false
   * restores the blue login state and re-enables taps.
   */
  private void setButton(boolean loggingIn) {
    this.loggingIn = loggingIn;
    if (this.loggingIn) {
      button.setBackgroundResource(R.drawable.google_grey_bg);
      buttonTitle.setText(R.string.logging_into_clipo);
    } else {
      button.setBackgroundResource(R.drawable.google_blue_bg);
      buttonTitle.setText(R.string.login_with_google);
    }
  }

  private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
    // Only the Google ID token is used; the access-token argument is passed as null.
    AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
    mAuth.signInWithCredential(credential)
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(@NonNull Task<AuthResult> task) {
            // On success the button is not reset, so it stays disabled while the upload runs and
            // the activity finishes.
            if (task.isSuccessful()) {
              FirebaseUser firebaseUser = mAuth.getCurrentUser();
              transitionClipsToServer(firebaseUser);
              buttonTitle.setText(R.string.logged_into_clipo);
              ForgetMeActivity.Companion.setForgettingInProcess(false);
            } else {
              ToastHelper.show(context, R.string.login_to_google_failed);
              setButton(false);
            }
          }
        });
  }

  /**
   * Records the Firebase uid in the app store, writes each clip and tag under its uuid, then
   * closes the activity. Because children are keyed by uuid, running this again overwrites the
   * same entries instead of adding duplicates.
   */
  private void transitionClipsToServer(FirebaseUser user) {
    String userId = user.getUid();
    ClipoApp.store.put(PrefKeys.FIREBASE_USER_ID.name(), userId);
    DatabaseReference clipReference = FirebaseClips.getReference(context, userId);
    for (Clip clip : Clip.db(context).getAll()) {
      // Clips with backup disabled stay local and are never sent.
      if (clip.backupDisabled) {
        continue;
      }
      // Null tags and heading are uploaded as empty strings, so the stored clip always has both
      // fields.
      clip.tags = clip.tags == null ? "" : clip.tags;
      clip.heading = clip.heading == null ? "" : clip.heading;
      clipReference.child(clip.uuid).setValue(clip);
    }
    DatabaseReference tagsReference = FirebaseTags.getReference(context, userId);
    for (Tag tag : Tag.db(context).getAll()) {
      tagsReference.child(tag.getUuid()).setValue(tag);
    }
    finish();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  /**
   * Returns an intent to the data policy screen until the policy is accepted, otherwise to this
   * login screen; the caller starts whichever intent comes back.
   */
  public static Intent openIfPossible(Context context) {
    if (!DataPolicyActivity.Companion.hasAcceptedThePolicy()) {
      return new Intent(context, DataPolicyActivity.class);
    }
    return new Intent(context, GoogleLoginActivity.class);
  }
}
