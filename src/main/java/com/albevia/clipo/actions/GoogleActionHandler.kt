/*
 * Offers a web search for short clips, using a search URL prefix chosen once at construction. The
 * prefix comes from a stored index into allSearchItems(), with a fixed Google URL as the fallback.
 * intent appends the URI-encoded clip text to that prefix. The handler reports itself capable for
 * notifications whatever the clip is.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.options.allSearchItems
import com.albevia.clipo.utils.PrefKeys

class GoogleActionHandler(context: Context) : ActionHandler(context) {
  /**
   * Fixed in init, so changing the preference later does not affect an instance that already
   * exists.
   */
  internal var searchUrl: String

  init {
    // Use the configured search engine, falling back to Google
    val items = allSearchItems()
    val item = ClipoApp.store.get(PrefKeys.DEFAULT_SEARCH.name,  0)
    // An out-of-range stored index falls back to Google; for example, index 5 with 3 items. When
    // nothing is stored, index 0 picks the first item.
    searchUrl = if (item < items.size && item >= 0) {
      items[item].searchUrl
    } else {
      "https://www.google.com/search?q="
    }
  }

  /**
   * True regardless of wordCount, unlike isCapableForAction.
   */
  override fun isCapableForNotification(): Boolean = true

  override fun isCapableForAction(): Boolean {
    // Seven words qualify, while eight do not.
    return wordCount < 8
  }

  override val intent: Intent
    get() {
      val searchUrl = this.searchUrl
      // Spaces and reserved characters are escaped, so "a b&c" becomes "a%20b%26c" and stays a
      // single query value.
      val encodedUrl = Uri.encode(clipContent)
      val url = searchUrl + encodedUrl
      val uri = Uri.parse(url)
      return Intent(Intent.ACTION_VIEW, uri)
    }

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = clipContent

  override fun getType(): String = ActionTypes.GOOGLE_ACTION.name

  override fun getBackgroundColor(): Int = R.color.google_bgcolor

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_GOOGLE

  override fun getDrawable(): Int = R.drawable.ic_search_white_24dp

  override fun getEnabledDescription(): Int = R.string.enabled_google

  override fun getLabel(): Int = R.string.label_google

  override fun getPriority(): Int = 2

  override fun getTitle(): Int = R.string.title_google
}
