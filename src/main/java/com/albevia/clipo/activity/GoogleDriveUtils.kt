/*
 * Keeps each device's clip backup as a file in the Drive app folder; the auto-backup flag and the
 * last backup time live in ClipoApp.store. Writing builds the export JSON with a device object
 * added, finds a file by a title made from the device's manufacturer and name, and either rewrites
 * it or creates it. Reading opens every file in the folder and parses the device back out of its
 * content. All steps chain through success listeners, so a failure at any step ends the chain
 * without a callback.
 */
package com.albevia.clipo.activity

import android.content.Context
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.utils.DeviceInfo
import com.albevia.clipo.utils.ExportUtils
import com.google.android.gms.drive.DriveFile
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.drive.Metadata
import com.google.android.gms.drive.MetadataChangeSet
import org.json.JSONObject

/**
 * Backups in the Google Drive app folder: one file a device, holding the export content and the
 * device it came from. Drive calls back on the main thread.
 */
object GoogleDriveUtils {
  private const val AUTO_BACKUP = "GOOGLE_DRIVE_AUTO_BACKUP"
  private const val LAST_ACCESS_TIME = "GOOGLE_DRIVE_LAST_ACCESS_TIME"

  fun isAutoBackupEnabled(): Boolean = ClipoApp.store.get(AUTO_BACKUP, false)

  fun setAutoBackupEnabled(enabled: Boolean) = ClipoApp.store.put(AUTO_BACKUP, enabled)

  fun getBackupLastAccessTime(): Long = ClipoApp.store.get(LAST_ACCESS_TIME, 0L)

  fun setBackupLastAccessTime(timestamp: Long) = ClipoApp.store.put(LAST_ACCESS_TIME, timestamp)

  /**
   * Writes this device's backup file, replacing the contents of the one already there.
   */
  fun createOrUpdateExportFile(
      context: Context,
      resourcesClient: DriveResourceClient,
      onSuccess: () -> Unit) {
    val deviceInfo = DeviceInfo.current()
    // The title is the only key used to find this device's file, so devices reporting the same
    // manufacturer and name write to the same file.
    val title = "ClipoBackup_${deviceInfo.manufacturer}_${deviceInfo.name}.txt"
    val content = JSONObject(ExportUtils.getExportContent(context))
        .put("device", deviceInfo.serialize())
        .toString()
    val changeSet = MetadataChangeSet.Builder()
        .setTitle(title)
        .setMimeType("text/plain")
        .build()
    resourcesClient.appFolder.addOnSuccessListener { folder ->
      resourcesClient.listChildren(folder).addOnSuccessListener { files ->
        val file = files.firstOrNull { it.title == title }?.driveId?.asDriveFile()
        // The metadata buffer is released once the matching file, if any, has been picked out of
        // it.
        files.release()
        val contentsTask = if (file == null) {
          resourcesClient.createContents()
        } else {
          resourcesClient.openFile(file, DriveFile.MODE_WRITE_ONLY)
        }
        contentsTask.addOnSuccessListener { contents ->
          contents.outputStream.writer(Charsets.UTF_8).use { it.write(content) }
          if (file == null) {
            resourcesClient.createFile(folder, changeSet, contents).addOnSuccessListener { onSuccess() }
          } else {
            resourcesClient.commitContents(contents, changeSet).addOnSuccessListener { onSuccess() }
          }
        }
      }
    }
  }

  /**
   * Reads every backup file of the app folder and hands each on with its device and content.
   */
  fun readExportFiles(
      resourcesClient: DriveResourceClient,
      onFile: (Metadata, DeviceInfo, String) -> Unit) {
    resourcesClient.appFolder.addOnSuccessListener { folder ->
      resourcesClient.listChildren(folder).addOnSuccessListener { files ->
        for (metadata in files) {
          resourcesClient.openFile(metadata.driveId.asDriveFile(), DriveFile.MODE_READ_ONLY)
              .addOnSuccessListener { contents ->
                val content = contents.inputStream.reader(Charsets.UTF_8).use { it.readText() }
                // A file that is not JSON, or that has no device object, yields null here and is
                // still passed on through DeviceInfo.deserialize(null).
                val device = try {
                  JSONObject(content).optJSONObject("device")
                } catch (exception: Exception) {
                  null
                }
                onFile(metadata, DeviceInfo.deserialize(device), content)
              }
        }
      }
    }
  }

  fun deleteExportFile(resourcesClient: DriveResourceClient, metadata: Metadata, onSuccess: () -> Unit) {
    resourcesClient.delete(metadata.driveId.asDriveFile()).addOnSuccessListener { onSuccess() }
  }
}
