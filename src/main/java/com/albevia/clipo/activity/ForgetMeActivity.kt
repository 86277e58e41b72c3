package com.albevia.clipo.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.R
import com.albevia.clipo.utils.firebaseUserId
import com.albevia.clipo.utils.logoutUser
import com.github.albevia.starter.util.ToastHelper
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.FirebaseDatabase

/**
 * Removes the signed-in user's clips and tags from the cloud, then signs out. The clips on this
 * device stay: while forgetting, the sync listeners ignore the removals, until the next login.
 */
class ForgetMeActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_forget_me)
    findViewById<View>(R.id.forget_me).setOnClickListener { forgetMe() }
  }

  private fun forgetMe() {
    val userId = firebaseUserId()
    if (userId == null) {
      finish()
      return
    }
    forgettingInProcess = true
    val database = FirebaseDatabase.getInstance().reference
    Tasks.whenAll(
        database.child("clips").child(userId).removeValue(),
        database.child("tags").child(userId).removeValue())
        .addOnCompleteListener(this) {
          logoutUser()
          ToastHelper.show(this, R.string.forget_me_done)
          finish()
        }
  }

  companion object {
    var forgettingInProcess = false
  }
}
