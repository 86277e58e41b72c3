/*
 * Offers a map search for clips under twelve words. The intent appends the URI-encoded clip text
 * to a fixed maps query URL. The handler is always capable for notifications, keeps no cached
 * values, and its metaContent is empty.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.R
import com.albevia.clipo.utils.PrefKeys

class MapActionHandler(context: Context) : ActionHandler(context) {

  override fun isCapableForAction(): Boolean {
    // Eleven words qualify, while twelve do not.
    return wordCount < 12
  }

  override val intent: Intent
    get() {
      val searchUrl = GOOGLE_MAPS_URL
      // Spaces and reserved characters are escaped, so "1 Main St" becomes "1%20Main%20St" in the
      // query.
      val encodedUrl = Uri.encode(clipContent)
      val url = searchUrl + encodedUrl
      val uri = Uri.parse(url)
      return Intent(Intent.ACTION_VIEW, uri)
    }

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override fun getType(): String {
    return ActionTypes.MAP_ACTION.name
  }

  override fun getBackgroundColor(): Int = R.color.map_bgcolor

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_MAP

  override fun getDrawable(): Int = R.drawable.ic_place_white_36dp

  override fun getEnabledDescription(): Int = R.string.enabled_map

  override fun getLabel(): Int = R.string.label_map

  override val metaContent: String
    get() = ""

  override fun getPriority(): Int = 4

  override fun getTitle(): Int = R.string.title_map

  override fun isCapableForNotification(): Boolean {
    // True regardless of wordCount, unlike isCapableForAction.
    return true
  }

  companion object {
    private val GOOGLE_MAPS_URL = "http://maps.google.com/?q="
  }
}
