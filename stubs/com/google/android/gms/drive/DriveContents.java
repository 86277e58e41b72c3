// Stand-in for the Google Drive Android API's DriveContents (play-services-drive), which no
// registry serves: the bytes of one file of the app folder kept on this device. What is written
// goes to a pending file that DriveResourceClient.createFile or commitContents puts in place.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

  final DriveId driveId;
  final File file;
  final File pending;
  private final int mode;
  private OutputStream output;

  DriveContents(DriveId driveId, File file, File pending, int mode) {
    this.driveId = driveId;
    this.file = file;
    this.pending = pending;
    this.mode = mode;
  }

  public InputStream getInputStream() {
    if (mode == DriveFile.MODE_WRITE_ONLY) {
      throw new IllegalStateException("Contents opened for writing only");
    }
    try {
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public OutputStream getOutputStream() {
    if (mode == DriveFile.MODE_READ_ONLY) {
      throw new IllegalStateException("Contents opened for reading only");
    }
    try {
      if (output == null) {
        output = new FileOutputStream(pending);
      }
      return output;
    } catch (FileNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Closes what was written and reports whether there is anything to put in place. */
  boolean closeOutput() throws IOException {
    if (output != null) {
      output.close();
      output = null;
    }
    return pending != null && pending.exists();
  }
}
