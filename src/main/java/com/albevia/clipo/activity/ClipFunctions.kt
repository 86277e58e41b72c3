package com.albevia.clipo.activity

import android.content.Context
import android.content.Intent
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.ClipMode
import com.github.albevia.starter.util.IntentUtils
import com.github.albevia.starter.util.TextUtils

/**
 * What the clip row and the clip sheet do with one clip. The callers remove or rebind the row
 * themselves.
 */
fun Clip.isTrashMode(): Boolean = mode == ClipMode.TRASH.name

fun Clip.isArchiveMode(): Boolean = mode == ClipMode.ARCHIVED.name

fun open(clip: Clip, context: Context) {
  val intent = Intent(context, ClipActivity::class.java)
  intent.putExtra("CLIP_UID", clip.uid)
  context.startActivity(intent)
}

fun edit(clip: Clip, context: Context) {
  val intent = Intent(context, ClipCreateOrEditActivity::class.java)
  intent.putExtra("CLIP_UID", clip.uid)
  context.startActivity(intent)
}

fun copy(clip: Clip, context: Context) {
  TextUtils.copyToClipboard(context, clip.clip)
}

fun share(clip: Clip, context: Context) {
  IntentUtils.ShareBuilder(context)
      .setText(clip.clip)
      .setChooserText(context.getString(R.string.share_using))
      .share()
}

/**
 * A clip already in trash is deleted for good; any other clip goes to trash.
 */
fun deleteAppropriately(clip: Clip, context: Context) {
  if (clip.isTrashMode()) {
    clip.delete(context)
  } else {
    clip.moveToTrash(context)
  }
}

fun archive(clip: Clip, context: Context) {
  clip.moveToArchived(context)
}

fun unArchive(clip: Clip, context: Context) {
  clip.moveFromTrash(context)
}

fun unDelete(clip: Clip, context: Context) {
  clip.moveFromTrash(context)
}
