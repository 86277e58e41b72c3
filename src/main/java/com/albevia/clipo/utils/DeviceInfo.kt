package com.albevia.clipo.utils

import android.os.Build
import org.json.JSONObject

/**
 * The device a Google Drive backup was written from. It travels inside the backup under "device",
 * which the importers ignore.
 */
data class DeviceInfo(val name: String, val manufacturer: String) {

  fun serialize(): JSONObject = JSONObject().put("name", name).put("manufacturer", manufacturer)

  companion object {
    fun current() = DeviceInfo(Build.MODEL, Build.MANUFACTURER)

    fun deserialize(data: JSONObject?) = DeviceInfo(
        data?.optString("name") ?: "",
        data?.optString("manufacturer") ?: "")
  }
}
