// Stand-in for the Google Drive Android API's DriveFile (play-services-drive), which no registry
// serves: a file of the app folder, kept on this device (see DriveResourceClient), with the modes
// DriveResourceClient.openFile takes.
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {

  int MODE_READ_ONLY = 268435456;
  int MODE_WRITE_ONLY = 536870912;
}
