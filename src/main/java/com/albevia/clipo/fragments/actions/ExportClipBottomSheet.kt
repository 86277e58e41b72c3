/*
 * Shows a bottom sheet that saves one clip's text to a file whose name the user can edit.
 * setupViewsWithClip fills the name field with a timestamped default, shows the clip text, and
 * wires the export button. A click reads the trimmed name and saves only when the
 * PermissionManager reports that write-storage access is granted; otherwise it asks for permission
 * and leaves the sheet open, so the user taps export again after granting. The manager field stays
 * null until setup runs.
 */
package com.albevia.clipo.fragments.actions

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.ExportUtils
import com.github.albevia.starter.util.DateFormatter
import com.github.albevia.starter.util.PermissionManager

class ExportClipBottomSheet: ActionBottomSheetBase() {

  var manager: PermissionManager? = null

  override fun setupViewsWithClip(dialog: Dialog, clip: Clip, bundle: Bundle) {
    val RC_HANDLE_CAMERA_PERM = PermissionManager.REQUEST_CODE_ASK_PERMISSIONS
    manager = PermissionManager(
        ctxt as AppCompatActivity,
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    )

    // The yyyyMMdd_HHmmss pattern makes default names sort by time; no extension is added here.
    val filename = "Clipo_${DateFormatter.getToday("yyyyMMdd_HHmmss")}"
    val editText = dialog.findViewById<EditText>(R.id.export_filename)
    editText.setText(filename)
    editText.setTextColor(ClipoApp.clipoTheme.primaryTextColor)
    // The background drawable follows the theme's brightness so the field stays readable on light
    // and dark themes.
    editText.setBackgroundResource(
        when (ClipoApp.clipoTheme.isLightTheme) {
          true -> R.drawable.ios_search_background_light
          false -> R.drawable.ios_search_background
        }
    )


    val textView = dialog.findViewById<TextView>(R.id.clip)
    textView.text = clip.clip
    textView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)


    val exportView = dialog.findViewById<TextView>(R.id.export)
    exportView.setOnClickListener {
      val exportFilename = editText.text.toString().trim()
      // A blank or whitespace-only name does nothing and shows no message.
      if (exportFilename.isEmpty()) {
        return@setOnClickListener
      }

      // Comparing with true treats a null manager as not granted; the else branch then does
      // nothing either.
      if (manager?.hasAllPermissions() == true) {
        val value = clip.clip
        ExportUtils.saveFile(ctxt, exportFilename, value)
        dismiss()
      } else {
        manager?.requestPermissions()
      }
    }
    exportView.setTextColor(ClipoApp.clipoTheme.accentColor)
  }

  override fun getLayout(): Int = R.layout.bottom_sheet_export_clip
}
