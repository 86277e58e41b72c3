package com.albevia.clipo.activity

import android.content.Context
import android.content.Intent

/**
 * Tells the app's own screens that a clip changed (HomeActivity listens for the clip actions).
 */
object BroadcastHelper {
  const val CLIP_UUID = "CLIP_UUID"

  fun sendBroadcast(context: Context, action: String, uuid: String) {
    context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra(CLIP_UUID, uuid))
  }
}
