/*
 * Exercises the backup paths end to end under Robolectric: a file export from
 * ExportClipsBottomSheet read back through ImportClipsActivity, delete-all from the home menu, the
 * housekeeping run, and a Drive backup with its import. stored() turns clips and tags into plain
 * lists so a round trip compares with assertEquals. emptyDatabase clears both tables between
 * writing and reading. Each test saves its data, takes the snapshot, then runs the UI path.
 */
package com.albevia.clipo.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.ExportClipsBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.idle
import com.albevia.clipo.items.ClipMode
import com.albevia.clipo.tapInSheet
import com.albevia.clipo.utils.runDestroyHousekeeper
import com.google.android.gms.drive.Drive
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackupTest {

  private val app = RuntimeEnvironment.getApplication()

  private fun save(text: String, daysAgo: Int = 0, mode: ClipMode = ClipMode.DEFAULT) =
      Clip.getEmptyClipItem().apply {
        clip = text
        this.mode = mode.name
        // The extra 1000 ms puts every clip at least a second in the past, even with daysAgo 0;
        // for daysAgo 3 the timestamp moves back 259,200,000 + 1000 = 259,201,000 ms.
        timestamp -= daysAgo * 24 * 60 * 60 * 1000L + 1000
        save(app)
      }

  /** What a backup must carry, in a form to compare. */
  private fun stored() = Clip.db(app).all.map { listOf(it.uuid, it.clip, it.getHeading(), it.mode, it.getTagsSafe(), it.timestamp) } +
      Tag.db(app).all.map { listOf(it.uuid, it.label, it.color) }

  private fun emptyDatabase() {
    Clip.db(app).all.forEach { Clip.db(app).delete(it) }
    Tag.db(app).all.forEach { Tag.db(app).delete(it) }
  }

  /** Picks the file in ImportClipsActivity's file chooser. */
  private fun importFile(file: File) {
    val activity = Robolectric.buildActivity(ImportClipsActivity::class.java).setup().get()
    // The activity asks for a file with a chooser as soon as it starts; the test answers with a
    // file Uri as the picked document and expects the activity to finish after importing it.
    val chooser = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun exportThenImportGivesBackTheSameClipsAndTagsOnce() {
    val tag = Tag.gen("Work", 0xFF1E88E5.toInt()).apply { save(app) }
    save("café ☕ 東京", 3).apply {
      heading = "Coffee"
      addTag(tag)
      save(app)
    }
    save("in the trash", 1, ClipMode.TRASH)
    val expected = stored()

    // The export writes under the public Documents directory, so the storage permission is granted
    // first; the file is named from the text typed into export_filename, plus ".txt", inside a
    // Clipo folder.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    openSheet(host, ExportClipsBottomSheet())
    idle()
    val sheet = ShadowDialog.getLatestDialog()
    sheet.findViewById<EditText>(R.id.export_filename).setText("my backup")
    sheet.findViewById<View>(R.id.export).performClick()
    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Clipo/my backup.txt")
    assertTrue(file.exists())

    emptyDatabase()
    importFile(file)
    assertEquals(expected, stored())
    // A second import of the same file must leave the snapshot unchanged, so importing again adds
    // no duplicate clips or tags.
    importFile(file)
    assertEquals(expected, stored())
  }

  @Test
  fun deleteAllFromTheHomeMenuEmptiesTheList() {
    save("first clip")
    save("two", mode = ClipMode.ARCHIVED)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    idle()
    home.findViewById<View>(R.id.homeNavigationIcon).performClick()
    tapInSheet(app.getString(R.string.delete_all_clips))
    // The first tap on delete-all leaves both clips stored; only a second tap on the same text
    // empties the table, archived clip included.
    assertEquals(2, Clip.db(app).all.size)
    tapInSheet(app.getString(R.string.delete_all_clips))
    assertEquals(listOf<Clip>(), Clip.db(app).all)
    val list = home.findViewById<RecyclerView>(R.id.recycler_view)
    assertFalse((0 until list.childCount).any { list.getChildAt(it).findViewById<View?>(R.id.clip) != null })
  }

  @Test
  fun housekeepingPurgesOldTrashDisablesOldBackupsAndDropsDuplicates() {
    // The assertions expect trash 8 days old to be purged, trash 6 days old to stay, a 21-day-old
    // clip to get backupDisabled, and only one of the two "twice" clips to remain.
    val oldTrash = save("old trash", 8, ClipMode.TRASH)
    val recentTrash = save("recent trash", 6, ClipMode.TRASH)
    val oldClip = save("three weeks old", 21)
    save("twice", 2)
    save("twice", 1)

    runDestroyHousekeeper(app)
    // AsyncTask.execute runs its jobs one after another: this one ends after the housekeeping.
    val done = CountDownLatch(1)
    AsyncTask.execute { done.countDown() }
    assertTrue(done.await(20, TimeUnit.SECONDS))

    assertNull(Clip.db(app).getByUUID(oldTrash.uuid))
    assertNotNull(Clip.db(app).getByUUID(recentTrash.uuid))
    assertTrue(Clip.db(app).getByUUID(oldClip.uuid).backupDisabled)
    assertEquals(1, Clip.db(app).all.count { it.clip == "twice" })
  }

  @Test
  fun aDriveBackupListsOneFileThatImportsBack() {
    val tag = Tag.gen("Drive", 0xFF43A047.toInt()).apply { save(app) }
    save("to the cloud").apply {
      addTag(tag)
      save(app)
    }
    val expected = stored()

    val drive = Robolectric.buildActivity(GoogleDriveActivity::class.java).setup().get()
    // Answers the sign-in request with an account that is granted the Drive app-folder scope.
    val signIn = shadowOf(drive).nextStartedActivityForResult
    shadowOf(drive).receiveResult(signIn.intent, Activity.RESULT_OK,
        googleSignInResult("drive-token", Drive.SCOPE_APPFOLDER.scopeUri))
    idle()
    // A second backup replaces this device's file.
    drive.findViewById<View>(R.id.backup_now).performClick()
    idle()
    drive.findViewById<View>(R.id.backup_now).performClick()
    idle()
    val list = drive.findViewById<RecyclerView>(R.id.recycler_view)
    // The list shows a single file after two backups, and a manual backup is expected to leave
    // auto backup enabled.
    assertEquals(1, list.adapter!!.itemCount)
    assertTrue(GoogleDriveUtils.isAutoBackupEnabled())

    emptyDatabase()
    // Imports from the first row's button after the local tables were emptied; the result must
    // equal the snapshot taken before the backup.
    list.getChildAt(0).findViewById<View>(R.id.import_button).performClick()
    assertEquals(expected, stored())
  }
}
