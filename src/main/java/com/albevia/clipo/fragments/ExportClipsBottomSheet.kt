/*
 * Shows a bottom sheet that asks for a file name and writes the exported clip content to that file
 * once write-storage permission is held. setupViews creates the PermissionManager, fills the name
 * field with a timestamped default and wires the export button. Each tap either requests
 * permission or saves and closes, so a tap without permission saves nothing and the user must tap
 * again.
 */
package com.albevia.clipo.fragments

import android.Manifest
import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.ExportUtils
import com.github.albevia.starter.util.DateFormatter
import com.github.albevia.starter.util.PermissionManager

class ExportClipsBottomSheet : ThemedBottomSheet() {

  var manager: PermissionManager? = null

  override fun getLayout(): Int = R.layout.bottom_sheet_export_clips

  override fun setupViews(dialog: Dialog) {
    manager = PermissionManager(ctxt as AppCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val defaultName = "Clipo_${DateFormatter.getToday("yyyyMMdd_HHmmss")}"

    val filename = dialog.findViewById<EditText>(R.id.export_filename)
    filename.setText(defaultName)
    filename.setTextColor(ClipoApp.clipoTheme.primaryTextColor)
    filename.setBackgroundResource(if (ClipoApp.clipoTheme.isLightTheme) R.drawable.ios_search_background_light else R.drawable.ios_search_background)

    val exportButton = dialog.findViewById<TextView>(R.id.export)!!
    exportButton.setOnClickListener {
      // Trimming drops every character up to and including space, so a name made only of blanks
      // counts as empty and the tap is ignored.
      val saveFilename = filename.text.toString().trim { it <= ' ' }
      if (saveFilename.isEmpty()) {
        return@setOnClickListener
      }

      // Comparing with true treats a null manager the same as missing permission.
      if (manager?.hasAllPermissions() != true) {
        manager?.requestPermissions()
      } else {
        ExportUtils.saveFile(ctxt, saveFilename, ExportUtils.getExportContent(ctxt))
        dismiss()
      }

    }
    exportButton.setTextColor(ClipoApp.clipoTheme.accentColor)
  }
}
