// Stand-in for the Google Drive Android API's DriveClient (play-services-drive), which no registry
// serves; Google shut the service down. The app only asks for one, so it has no members.
package com.google.android.gms.drive;

public class DriveClient {

  DriveClient() {
  }
}
