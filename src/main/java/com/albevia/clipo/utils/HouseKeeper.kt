/*
 * Keeps stored data within limits and triggers Drive backup. runDestroyHousekeeper runs five
 * cleanups in a fixed order inside one AsyncTask, so later steps see earlier deletions, while
 * runResumeHouseKeeper runs only the backup check on a one-thread executor. Backup and preview
 * eviction each compare the current time with a stored last-run time and skip their work if less
 * than 24 hours (86,400,000 ms) have passed.
 */
package com.albevia.clipo.utils

import android.content.Context
import android.os.AsyncTask
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.activity.GoogleDriveUtils
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Preview
import com.albevia.clipo.database.Tag
import com.albevia.clipo.items.ClipMode
import com.github.albevia.starter.async.SimpleThreadExecutor
import com.github.albevia.starter.util.TextUtils
import com.github.albevia.starter.util.ToastHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.drive.Drive
import java.util.Calendar

fun runDestroyHousekeeper(context: Context) {
  AsyncTask.execute {
    maybeEvictPreviewCache(context)
    removeTrashClips(context)
    removeOldClips(context)
    disableBackupForOlderClips(context)
    removeDuplicates(context)
  }
}

fun runResumeHouseKeeper(context: Context) {
  SimpleThreadExecutor(1).executeNow {
    maybeUpdateDriveFiles(context)
  }
}

/**
 * Returns silently unless auto backup is on, a day has passed since the stored access time, an
 * account is signed in and that account holds the app-folder scope.
 */
fun maybeUpdateDriveFiles(context: Context) {
  val calendar = Calendar.getInstance()
  val timestamp = calendar.timeInMillis
  // If auto backup is not enabled, then don't do anything
  if (!GoogleDriveUtils.isAutoBackupEnabled()) {
    return
  }
  val lastDriveSyncAttempt = GoogleDriveUtils.getBackupLastAccessTime()
  if (lastDriveSyncAttempt > timestamp - 24 * 60 * 60 * 1000L) {
    return
  }
  val signInAccount = GoogleSignIn.getLastSignedInAccount(context) ?: return
  val canSync = GoogleSignIn.hasPermissions(
      signInAccount,
      Drive.SCOPE_APPFOLDER
  )
  if (!canSync) {
    return
  }
  Thread.sleep(5000)
  try {
    Drive.getDriveClient(context, signInAccount)
    val resourcesClient = Drive.getDriveResourceClient(context, signInAccount)
    // The access time is stored only in the success callback, using the timestamp taken on entry,
    // so a failed or thrown attempt lets the next resume try again.
    GoogleDriveUtils.createOrUpdateExportFile(context, resourcesClient) {
      GoogleDriveUtils.setBackupLastAccessTime(timestamp)
      ToastHelper.show(context, "Backed up contents to Google Drive")
    }
  } catch (exception: Exception) {
  }
}

/**
 * The cutoff is the current time minus 14 days (1,209,600,000 ms), and it applies to both previews
 * and dictionary entries.
 */
fun maybeEvictPreviewCache(context: Context) {
  val calendar = Calendar.getInstance()
  val timestamp = calendar.timeInMillis
  // If it's no time to do eviction, don't do anything
  if (ClipoApp.store.get(PrefKeys.LAST_PREVIEW_EVICTION.name, "0").toLong() > timestamp - 24 * 60 * 60 * 1000L) {
    return
  }
  val thresholdTimestamp = timestamp - (14 * 24 * 60 * 60 * 1000L)
  val previewDao = Preview.db(context)
  previewDao.all.forEach { preview ->
    if (preview.timestamp < thresholdTimestamp) {
      previewDao.delete(preview)
    }
  }
  try {
    val dictionaryStore = ClipoApp.dictionaryStore
    val keys = dictionaryStore.keys()
    for (key in keys) {
      // Entries are aged through a companion key, so a "abc.timestamp" value older than the cutoff
      // removes both "abc" and "abc.timestamp".
      if (!key.endsWith(".timestamp")) {
        continue
      }
      val actualKey = key.removeSuffix(".timestamp")
      val value = dictionaryStore.get(key, 0L)
      if (value < thresholdTimestamp) {
        dictionaryStore.remove(actualKey)
        dictionaryStore.remove(key)
      }
    }
  } catch (e: Exception) {
  }
  // Saved even if the dictionary pass threw, so the next eviction still waits another day.
  ClipoApp.store.put(PrefKeys.LAST_PREVIEW_EVICTION.name, "$timestamp")
}

private fun removeTrashClips(context: Context) {
  val time = Calendar.getInstance()
  // Trash clips expire after 7 days (604,800,000 ms).
  val weekAgo = time.timeInMillis - 7 * 24 * 60 * 60 * 1000L
  val clips = Clip.db(context).getOlderByMode(arrayOf(ClipMode.TRASH.name), weekAgo)
  for (clip in clips) {
    clip.delete(context)
  }
}

private fun removeOldClips(context: Context) {
  val time = Calendar.getInstance()
  // The cutoff is 6 * 30 = 180 days (15,552,000,000 ms). Int arithmetic peaks at 15,552,000 before
  // the Long 1000L factor is applied, so it does not overflow.
  val ninetyDaysAgo = time.timeInMillis - 6 * 30 * 24 * 60 * 60 * 1000L
  val modes = listOf(ClipMode.ARCHIVED, ClipMode.DEFAULT)
      .map { it.name }
      .toTypedArray()
  val clips = Clip.db(context).getOlderByMode(modes, ninetyDaysAgo)
  for (clip in clips) {
    clip.delete(context)
  }
}

private fun disableBackupDuration(): Long {
  val duration: Long = if (CommonUtils.isFullVersion()) {
    60
  } else {
    14
  }
  return duration
}

/**
 * Returns early for the full version, so disableBackupDuration yields 14 days here and the cutoff
 * is the current time minus 1,209,600,000 ms.
 */
private fun disableBackupForOlderClips(context: Context) {
  if (CommonUtils.isFullVersion()) {
    return
  }
  val time = Calendar.getInstance()
  val backupDuration = disableBackupDuration()
  val ninetyDaysAgo = time.timeInMillis - (backupDuration) * 24 * 60 * 60 * 1000L
  val clips = Clip.db(context).getClipsForBackupDisable(ninetyDaysAgo)
  for (clip in clips) {
    clip.disableBackupForNote(context)
  }
}

private fun removeDuplicates(context: Context) {
  // The two uuid passes keep the first record seen for each uuid and delete any later ones.
  val uuids = HashSet<String>()
  // Remove clips with duplicate uuids if found
  val clips = Clip.db(context).clips
  for (clip in clips) {
    if (uuids.contains(clip.uuid)) {
      val clipDao = Clip.db(context)
      clipDao.delete(clip)
    } else {
      uuids.add(clip.uuid)
    }
  }
  uuids.clear()
  // Remove folders with duplicate uuids if found
  val tags = Tag.db(context).all
  for (tag in tags) {
    if (uuids.contains(tag.uuid)) {
      val tagDao = Tag.db(context)
      tagDao.delete(tag)
    } else {
      uuids.add(tag.uuid)
    }
  }
  // Remove all duplicate clips which were re-backed up to Google drive
  // This check needs a uniqueness of content, heading and mode
  uuids.clear()
  val clipsToDelete = HashSet<Clip>()
  val clipsReverse = Clip.db(context).clipsReverse
  // This pass is quadratic. A clip is marked when another clip with a different uuid has equal
  // text, heading and mode. Skipping clips that are already marked keeps one survivor per group.
  // For example, with identical A, B and C in clipsReverse order, A matches B and is marked, B
  // skips A and matches C, and C finds only marked clips and stays.
  for (firstClip in clipsReverse) {
    for (secondClip in clipsReverse) {
      // A copy already marked for deletion must not cause its twin to be deleted too
      if (firstClip.uuid == secondClip.uuid || clipsToDelete.contains(secondClip)) {
        continue
      }
      val same = TextUtils.areEqualNullIsEmpty(firstClip.clip, secondClip.clip) &&
          TextUtils.areEqualNullIsEmpty(firstClip.heading, secondClip.heading) &&
          TextUtils.areEqualNullIsEmpty(firstClip.mode, secondClip.mode)
      if (same) {
        clipsToDelete.add(firstClip)
        break
      }
    }
  }
  for (clip in clipsToDelete) {
    clip.delete(context)
  }
}
