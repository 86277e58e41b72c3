// Stand-in for the Google Drive Android API's DriveId (play-services-drive), which no registry
// serves: the name of a file kept on this device for the app folder (see DriveResourceClient).
package com.google.android.gms.drive;

public class DriveId {

  private static final String PREFIX = "DriveId:";

  final String name;

  DriveId(String name) {
    this.name = name;
  }

  public String encodeToString() {
    return PREFIX + name;
  }

  public DriveFile asDriveFile() {
    return () -> this;
  }
}
