/*
 * Turns database clips into list rows and formats clip ages. Each ClipRenderItem computes its
 * actions once at construction, and clipsToRenderItems inserts backup markers between clips.
 */
package com.albevia.clipo.items

import android.content.Context
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.isLoggedIn

class ClipRenderItem(context: Context, val clip: Clip) : RenderItem() {

  internal val actions: List<Action>
  var showAction: Boolean
  var action: Action?

  init {
    actions = ActionUtils.getActions(clip = clip, context = context)
    showAction = actions.isNotEmpty()
    action = actions.firstOrNull()
  }

  /**
   * Trims the text and collapses each newline plus the whitespace after it, so "a\n\n  b" becomes
   * "a\nb".
   */
  val clipText = clip.clip.trim().replace("\\n\\s*".toRegex(), "\n")

  override val type: Type
    get() = Type.CLIP

  val timestampText: String
    get() = timestampToDeltaTime(clip.timestamp)
}

fun clipsToRenderItems(context: Context, clips: List<Clip>): List<RenderItem> {
  val renderItems = mutableListOf<RenderItem>()
  var backupEnabled = false
  for (clip in clips) {
    // Adds a marker when the user is logged in and backupDisabled differs from the previous clip's
    // value, which starts as false; flags false,true,true,false produce markers before the second
    // and fourth clips.
    if (isLoggedIn() && backupEnabled != clip.backupDisabled) {
      renderItems.add(BackupDisabledRenderItem())
    }
    renderItems.add(ClipRenderItem(context, clip))
    backupEnabled = clip.backupDisabled
  }
  return renderItems
}

fun timestampToDeltaTime(timestamp: Long): String {
  // A month counts as 30 days and a year as 365. A delta of 5,400,000 ms gives "1 hours ago", and
  // future timestamps give "now".
  val delta = System.currentTimeMillis() - timestamp
  return when {
    delta <= 60000L -> "now"
    delta <= 3600000L -> "${delta / 60000L} mins ago"
    delta <= 86400000L -> "${delta / 3600000L} hours ago"
    delta <= 2592000000L -> "${delta / 86400000L} days ago"
    delta <= 31536000000L -> "${delta / 2592000000L} month ago"
    else -> "${delta / 31536000000L} years ago"
  }
}
