// Stand-in for the Google Drive Android API's Drive entry point (play-services-drive), which no
// registry serves; Google shut the service down. The clients it hands out keep the app folder's
// files on this device (see DriveResourceClient).
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Drive {

  public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

  private Drive() {
  }

  public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
    return new DriveClient();
  }

  public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
    return new DriveResourceClient(context);
  }
}
