/*
 * Offers two account actions: opening the forget-me screen and logging out. Logout first runs
 * logoutUser, then builds a GoogleApiClient with the Google sign-in API and connects it. The
 * Google sign-out happens in onConnected, after which the sheet is dismissed. Connection failures
 * reach onConnectionFailed through this sheet as listener, and errors thrown while building are
 * shown as a toast.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.os.Bundle
import com.albevia.clipo.R
import com.albevia.clipo.activity.ForgetMeActivity
import com.albevia.clipo.utils.logoutUser
import com.github.albevia.starter.util.IntentUtils
import com.github.albevia.starter.util.ToastHelper
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

class AccountOptionSheet : OptionsBottomSheetBase(),
    GoogleApiClient.OnConnectionFailedListener {

  override fun options(dialog: Dialog): List<Option> {
    // The lambdas capture this local value, taken when the options are built.
    val ctxt = this.ctxt
    val options: MutableList<Option> = mutableListOf()
    options.add(ContentOption(
        title = R.string.forget_me_page_title,
        subtitle = R.string.forget_me_page_details,
        action = { IntentUtils.startActivity(ctxt, ForgetMeActivity::class.java) }
    ))
    options.add(
        ContentOption(
            title = R.string.logout_to_clipo,
            subtitle = R.string.logout_to_clipo_hint,
            action = {
              try {
                logoutUser()
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
                // Declared before building so the connection callback can refer to the client
                var googleApiClient: GoogleApiClient? = null
                googleApiClient = GoogleApiClient.Builder(ctxt)
                    .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                      override fun onConnected(bundle: Bundle?) {
                        // GoogleApiClient calls need a connected client, which is why the sign-out
                        // runs here and not right after connect.
                        Auth.GoogleSignInApi.signOut(googleApiClient)
                        dismiss()
                      }

                      // On suspension the sheet only shows a toast and stays open.
                      override fun onConnectionSuspended(i: Int) {
                        ToastHelper.show(ctxt, "Something went wrong!")
                      }
                    })
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build()
                // connect returns at once; the outcome arrives later through the callbacks
                // registered above.
                googleApiClient?.connect()
              } catch (e: Exception) {
                ToastHelper.show(ctxt, "Something went wrong!")
              }
            }
        )
    )

    return options
  }

  override fun onConnectionFailed(result: ConnectionResult) {
    // Firebase is already signed out; only the Google account stays signed in on this device.
    dismiss()
  }
}
