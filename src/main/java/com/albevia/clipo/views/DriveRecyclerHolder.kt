/*
 * Recycler view holder that shows one backup entry. populate casts the item to DriveRenderItem and
 * recolors the text views from the current theme. It then fills the device, content-count and
 * file-metadata lines. Finally it wires the import button to the item's content and the delete
 * button to its deleteClick callback.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.ImportUtils
import com.albevia.clipo.items.DriveRenderItem
import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.items.timestampToDeltaTime
import com.albevia.clipo.utils.isVisible
import com.github.albevia.starter.recyclerview.RecyclerViewHolder
import com.github.albevia.starter.util.ToastHelper

import org.json.JSONObject

class DriveRecyclerHolder(
    context: Context,
    root: View
) : RecyclerViewHolder<RenderItem>(context, root) {

  val deviceName: TextView = findViewById(R.id.backup_device_name)
  val deviceManufacture: TextView = findViewById(R.id.backup_device_manufacturer)
  val backupClipsInfo: TextView = findViewById(R.id.backup_clips_information)
  val backupMetaInfo: TextView = findViewById(R.id.backup_meta_info)
  val importButton: TextView = findViewById(R.id.import_button)
  val deleteButton: TextView = findViewById(R.id.delete_button)

  override fun populate(item: RenderItem, extra: Bundle?) {
    // Binding any other RenderItem subtype here throws ClassCastException, so the adapter must
    // route only DriveRenderItem to this holder.
    val data = item as DriveRenderItem

    // Colors are applied again on every populate call, so a reused holder picks up the theme that
    // is current at bind time.
    deviceName.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    deviceManufacture.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    backupClipsInfo.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    backupMetaInfo.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    importButton.setTextColor(ClipoApp.clipoTheme.accentColor)
    deleteButton.setTextColor(ClipoApp.clipoTheme.hintTextColor)

    deviceName.text = data.deviceInfo.name
    deviceManufacture.text = data.deviceInfo.manufacturer

    // The counts line appears only when content parses as a JSON object with both a clips array
    // and a tags array. Any failure hides the line instead of aborting the bind.
    try {
      val json = JSONObject(data.content)
      val clipsSize = json.getJSONArray("clips").length()
      val groupsSize = json.getJSONArray("tags").length()
      backupClipsInfo.text = "$clipsSize clips \u00b7 $groupsSize tags"
      backupClipsInfo.isVisible(true)
    } catch (exception: Exception) {
      backupClipsInfo.isVisible(false)
    }

    val name = data.metadata.title
    val time = data.metadata.modifiedDate
    val size = data.metadata.fileSize
    // For example, a 2048-byte file shows its size as 2KB.
    backupMetaInfo.text = "$name \u00b7 ${timestampToDeltaTime(
        time.time)} \u00b7 ${fileSizeToFormattedSize(size)}"

    importButton.setOnClickListener {
      ImportUtils.parseAndImportContent(context, data.content)
      ToastHelper.show(context, "Import completed from Google Drive...")
    }
    deleteButton.setOnClickListener {
      data.deleteClick()
    }
  }
}
