// Stand-in for the Google Drive Android API's DriveFolder (play-services-drive), which no registry
// serves. The only folder is the app folder, kept on this device (see DriveResourceClient).
package com.google.android.gms.drive;

public interface DriveFolder extends DriveResource {
}
