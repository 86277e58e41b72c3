/*
 * Wraps the FirebaseAuth current user with an id lookup, a login check and a background reload.
 * The reload logs the user out on any failure other than a network error. Logout clears the clip
 * and tag references and the stored user id.
 */
package com.albevia.clipo.utils

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.database.FirebaseClips
import com.albevia.clipo.database.FirebaseTags
import com.github.albevia.starter.async.SimpleThreadExecutor
import com.github.albevia.starter.util.ToastHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth

fun firebaseUserId(): String? {
  return FirebaseAuth.getInstance().getCurrentUser()?.getUid()
}

fun isLoggedIn(): Boolean = firebaseUserId() != null

fun firebaseReloadUser(context: Context) {
  SimpleThreadExecutor.execute(Runnable {
    val user = FirebaseAuth.getInstance().getCurrentUser()
    // Nothing happens when no user is signed in. The listener runs later, after the reload task
    // completes.
    user?.reload()?.addOnCompleteListener(OnCompleteListener {
      if (it.isSuccessful) return@OnCompleteListener
      val exception = it.exception
      if (exception != null && exception is FirebaseNetworkException) {
        return@OnCompleteListener
      }
      // Any failure other than a network error logs the user out
      logoutUser()
      // The toast is posted to the main looper so it is shown on the UI thread.
      runOnUIThread(Runnable {
        ToastHelper.show(context, "You have been logged out")
      })
    })
  })
}

fun logoutUser() {
  FirebaseAuth.getInstance().signOut()
  FirebaseClips.removeReference()
  FirebaseTags.removeReference()
  ClipoApp.store.put(PrefKeys.FIREBASE_USER_ID.name, "")
}

fun runOnUIThread(runnable: Runnable) {
  Handler(Looper.getMainLooper()).post(runnable)
}
