// Stand-in for the Google Drive Android API's DriveResource (play-services-drive), which no
// registry serves: a file or folder, known by its DriveId.
package com.google.android.gms.drive;

public interface DriveResource {

  DriveId getDriveId();
}
