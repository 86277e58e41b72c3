/*
 * Builds the menu for the backup-and-more bottom sheet as four ContentOption rows, in this order:
 * export to storage, import from storage, export to Drive, and delete all clips. Each row pairs a
 * title and a detail string resource with a lambda that runs only when the row is tapped, and that
 * lambda either opens another sheet or starts an activity.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.activity.GoogleDriveActivity
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.activity.ImportClipsActivity
import com.albevia.clipo.fragments.ExportClipsBottomSheet
import com.albevia.clipo.fragments.openDeleteAllClipsSheet
import com.albevia.clipo.fragments.openSheet
import com.github.albevia.starter.util.IntentUtils

class BackupAndMoreOptionSheets: OptionsBottomSheetBase() {

  override fun options(dialog: Dialog): List<Option> {
    // This value is read once, when the list is built, and the import and Drive lambdas capture
    // it; the export and delete lambdas read ctxt again at tap time.
    val context = ctxt
    return mutableListOf<Option>().apply {
      add(ContentOption(R.string.export_to_storage, R.string.export_to_storage_details,
          {
            // The host must be an AppCompatActivity here and a HomeActivity for the delete row, or
            // the cast throws ClassCastException on tap.
            openSheet(ctxt as AppCompatActivity, ExportClipsBottomSheet())
          }
      ))
      add(ContentOption(R.string.import_from_storage, R.string.import_from_storage_details,
          {
            val intent = Intent(context, ImportClipsActivity::class.java)
            startActivity(intent)
          }
      ))
      add(ContentOption(R.string.export_to_drive, R.string.export_to_drive_description,
          {
            IntentUtils.startActivity(context, GoogleDriveActivity::class.java)
          }))
      add(ContentOption(R.string.delete_all_clips, R.string.delete_all_clips_details,
          {
            openDeleteAllClipsSheet(ctxt as HomeActivity)
          }))
    }
  }
}
