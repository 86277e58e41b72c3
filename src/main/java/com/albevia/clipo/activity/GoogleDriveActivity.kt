/*
 * Manages Drive backups from one screen. onCreate sets up the list and the backup button. It then
 * either reuses an account that already holds the app-folder scope, or starts Google sign-in and
 * waits for onActivityResult. Every route to a signed-in account passes through onSignedIn, which
 * creates resourcesClient, turns on auto backup and lists the backups. Each listed backup carries
 * a delete callback that removes the file and lists again.
 */
package com.albevia.clipo.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.R
import com.albevia.clipo.adapter.ClipRVAdapter
import com.albevia.clipo.items.DriveRenderItem
import com.albevia.clipo.items.RenderControllerItems
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder
import com.github.albevia.starter.util.ToastHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.drive.Drive
import com.google.android.gms.drive.DriveResourceClient

/**
 * Signs in to Google Drive, backs the clips up to the app folder and lists the backups there, each
 * with import and delete. Signing in turns on the daily backup that HouseKeeper runs.
 */
class GoogleDriveActivity : AppCompatActivity() {

  lateinit var adapter: ClipRVAdapter
  /**
   * Null until sign-in succeeds. backup and refresh return early while it is null, so a tap on
   * backup before then is ignored.
   */
  var resourcesClient: DriveResourceClient? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_google_drive)
    adapter = ClipRVAdapter(this, RenderControllerItems.getList())
    RecyclerViewBuilder(this)
        .setView(this, R.id.recycler_view)
        .setLinear()
        .setAdapter(adapter)
        .build()
    findViewById<View>(R.id.backup_now).setOnClickListener { backup() }

    val account = GoogleSignIn.getLastSignedInAccount(this)
    // An account that lacks the app-folder scope goes through sign-in again so that the scope can
    // be granted.
    if (account != null && GoogleSignIn.hasPermissions(account, Drive.SCOPE_APPFOLDER)) {
      onSignedIn(account)
      return
    }
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Drive.SCOPE_APPFOLDER)
        .build()
    startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, RC_SIGN_IN)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode != RC_SIGN_IN) {
      return
    }
    // A cancelled or failed sign-in arrives here as a failed task, which shows a toast and closes
    // the screen.
    GoogleSignIn.getSignedInAccountFromIntent(data)
        .addOnSuccessListener { onSignedIn(it) }
        .addOnFailureListener {
          ToastHelper.show(this, R.string.login_to_google_failed)
          finish()
        }
  }

  private fun onSignedIn(account: GoogleSignInAccount) {
    resourcesClient = Drive.getDriveResourceClient(this, account)
    GoogleDriveUtils.setAutoBackupEnabled(true)
    refresh()
  }

  private fun backup() {
    val client = resourcesClient ?: return
    GoogleDriveUtils.createOrUpdateExportFile(this, client) {
      GoogleDriveUtils.setBackupLastAccessTime(System.currentTimeMillis())
      ToastHelper.show(this, R.string.drive_backup_done)
      refresh()
    }
  }

  private fun refresh() {
    val client = resourcesClient ?: return
    // Items are cleared at once but added back one by one as each file is read, so the list fills
    // in asynchronously and in whatever order the reads finish.
    adapter.clearItems()
    GoogleDriveUtils.readExportFiles(client) { metadata, deviceInfo, content ->
      adapter.addItem(DriveRenderItem(metadata, deviceInfo, content) {
        GoogleDriveUtils.deleteExportFile(client, metadata) { refresh() }
      })
    }
  }

  companion object {
    private const val RC_SIGN_IN = 31245
  }
}
