package com.albevia.clipo.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R

/**
 * Shows how signing in uses the user's data; accepting it records that and goes on to login.
 */
class DataPolicyActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_data_policy)
    findViewById<View>(R.id.accept_policy).setOnClickListener {
      ClipoApp.store.put(DATA_POLICY_ACCEPTED, true)
      startActivity(GoogleLoginActivity.openIfPossible(this))
      finish()
    }
  }

  companion object {
    private const val DATA_POLICY_ACCEPTED = "DATA_POLICY_ACCEPTED"

    fun hasAcceptedThePolicy(): Boolean = ClipoApp.store.get(DATA_POLICY_ACCEPTED, false)
  }
}
