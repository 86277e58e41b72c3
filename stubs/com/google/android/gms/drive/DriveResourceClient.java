// Stand-in for the Google Drive Android API's DriveResourceClient (play-services-drive), which no
// registry serves; Google shut the service down. It keeps the app folder's files on this device,
// under files/drive_appfolder: each file is stored under its DriveId's name, with its title beside
// it in <name>.title. It creates, updates (commitContents), lists with Metadata, reads (openFile)
// and deletes them. The work is done at once on the calling thread; the Tasks come back complete.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DriveResourceClient {

  private static final String TITLE_SUFFIX = ".title";
  private static final DriveFolder APP_FOLDER = () -> new DriveId("appfolder");

  private final File folder;

  DriveResourceClient(Context context) {
    folder = new File(context.getApplicationContext().getFilesDir(), "drive_appfolder");
  }

  /**
   * Gives one fixed folder at once, whatever the account; the Drive API looks up the signed-in
   * account's app folder.
   */
  public Task<DriveFolder> getAppFolder() {
    return Tasks.forResult(APP_FOLDER);
  }

  /**
   * The parent is ignored and every stored file is listed, where the Drive API lists only the
   * children of the folder given.
   */
  public Task<MetadataBuffer> listChildren(DriveFolder parent) {
    List<Metadata> items = new ArrayList<>();
    File[] files = folder.listFiles();
    for (File file : files == null ? new File[0] : files) {
      String name = file.getName();
      if (!name.startsWith(".") && !name.endsWith(TITLE_SUFFIX)) {
        items.add(new Metadata(new DriveId(name), readTitle(name),
            new Date(file.lastModified()), file.length()));
      }
    }
    // Newest first.
    Collections.sort(items, (a, b) -> b.getModifiedDate().compareTo(a.getModifiedDate()));
    return Tasks.forResult(new MetadataBuffer(items));
  }

  public Task<DriveContents> createContents() {
    return Tasks.forResult(new DriveContents(null, null, pendingFile(), DriveFile.MODE_WRITE_ONLY));
  }

  /**
   * The parent is ignored here too, so every file lands in the one local folder rather than in the
   * folder given, as the Drive API would place it.
   */
  public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
    DriveId id = new DriveId(UUID.randomUUID().toString());
    try {
      folder.mkdirs();
      File file = new File(folder, id.name);
      if (contents != null && contents.closeOutput()) {
        replace(contents.pending, file);
      } else {
        new FileOutputStream(file).close();
      }
      writeTitle(id.name, changeSet == null ? null : changeSet.title);
      return Tasks.forResult(id.asDriveFile());
    } catch (IOException e) {
      return Tasks.forException(e);
    }
  }

  public Task<DriveContents> openFile(DriveFile file, int mode) {
    File stored = new File(folder, file.getDriveId().name);
    if (!stored.exists()) {
      return Tasks.forException(new IOException("No such file: " + file.getDriveId().encodeToString()));
    }
    return Tasks.forResult(new DriveContents(file.getDriveId(), stored,
        mode == DriveFile.MODE_READ_ONLY ? null : pendingFile(), mode));
  }

  public Task<Void> commitContents(DriveContents contents, MetadataChangeSet changeSet) {
    if (contents.driveId == null) {
      return Tasks.forException(new IllegalStateException("Contents of no file; use createFile"));
    }
    try {
      if (contents.closeOutput()) {
        replace(contents.pending, contents.file);
      } else if (contents.file.exists()) {
        // Even a commit that changes nothing marks the file as modified, as a new revision would.
        contents.file.setLastModified(System.currentTimeMillis());
      }
      if (changeSet != null && changeSet.title != null) {
        writeTitle(contents.driveId.name, changeSet.title);
      }
      return Tasks.forResult(null);
    } catch (IOException e) {
      return Tasks.forException(e);
    }
  }

  public Task<Void> delete(DriveResource resource) {
    String name = resource.getDriveId().name;
    new File(folder, name).delete();
    new File(folder, name + TITLE_SUFFIX).delete();
    return Tasks.forResult(null);
  }

  private File pendingFile() {
    folder.mkdirs();
    return new File(folder, ".pending-" + UUID.randomUUID());
  }

  private static void replace(File from, File to) throws IOException {
    if (!from.renameTo(to)) {
      throw new IOException("Could not store " + to);
    }
    to.setLastModified(System.currentTimeMillis());
  }

  private String readTitle(String name) {
    File titleFile = new File(folder, name + TITLE_SUFFIX);
    try (RandomAccessFile in = new RandomAccessFile(titleFile, "r")) {
      byte[] bytes = new byte[(int) in.length()];
      in.readFully(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  private void writeTitle(String name, String title) throws IOException {
    try (FileOutputStream out = new FileOutputStream(new File(folder, name + TITLE_SUFFIX))) {
      out.write((title == null ? "" : title).getBytes(StandardCharsets.UTF_8));
    }
  }
}
