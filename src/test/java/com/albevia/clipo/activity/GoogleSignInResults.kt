package com.albevia.clipo.activity

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status

/**
 * The activity result Google's sign-in screen (a Play services screen, absent here) hands back:
 * the account, read by play-services-auth from the JSON form it stores accounts in.
 */
fun googleSignInResult(idToken: String, vararg scopes: String): Intent {
  val grantedScopes = scopes.joinToString(",") { "\"$it\"" }
  val account = GoogleSignInAccount.zaa("""{"id":"1","tokenId":"$idToken","email":"user@example.com",
      "expirationTime":"4102444800","obfuscatedIdentifier":"user","grantedScopes":[$grantedScopes]}""")
  return Intent()
      .putExtra("googleSignInAccount", account)
      .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
}
