package com.albevia.clipo.activity

import android.content.Context
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import org.json.JSONObject

object ImportUtils {

  /**
   * Reads a backup, {"clips": [...], "tags": [...]}, and saves every tag and clip in it. Each is
   * matched to the stored one of the same uuid, so importing the same backup again adds nothing.
   * Entries that do not deserialize are skipped; content that is no backup throws.
   */
  fun parseAndImportContent(context: Context, content: String) {
    val json = JSONObject(content)
    val tags = json.optJSONArray("tags")
    for (index in 0 until (tags?.length() ?: 0)) {
      Tag.deserialize(tags!!.getJSONObject(index))?.saveOrReplace(context)
    }
    val clips = json.getJSONArray("clips")
    for (index in 0 until clips.length()) {
      Clip.deserialize(clips.getJSONObject(index))?.saveOrReplace(context)
    }
  }
}
