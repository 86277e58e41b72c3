/*
 * Offers an open-in-browser action for clips that contain URLs. isCapableForAction extracts the
 * URLs through setupUrls into urls. intent and metaContent use the first URL, so
 * isCapableForAction must have run and returned true before either is read. The override of
 * isAllowedAndCapableForAction gates the check on the links preference. getAllActionItems builds
 * actions from a list the caller passes in, apart from the cached urls.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

class LinkActionHandler(context: Context) : ActionHandler(context) {
  private var urls: List<String> = listOf()

  override fun isCapableForAction(): Boolean {
    setupUrls()
    // Refills urls on every call, including calls from isCapableForNotification.
    return urls.isNotEmpty()
  }

  override val intent: Intent
    get() = getIntent(urls[0])

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = urls[0]

  override fun getType(): String = ActionTypes.LINK_ACTION.name

  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  override fun getBackgroundColor(): Int = R.color.link_bgcolor

  override fun isAllowedAndCapableForAction(): Boolean {
    // The preference defaults to true. When it is off, && skips extraction, so urls is left as it
    // was.
    return ClipoApp.store.get(PrefKeys.SHOW_ACTION_LINKS.name, true) && isCapableForAction()
  }

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_LINKS

  override fun getDrawable(): Int = R.drawable.ic_link_white_36dp

  override fun getEnabledDescription(): Int = R.string.enabled_open_in_browser

  override fun getLabel(): Int = R.string.label_open_in_browser

  override fun getPriority(): Int = 0

  override fun getTitle(): Int = R.string.title_open_in_browser

  fun getAllActionItems(emails: List<String>): List<Action> {
    // Each string gets its own intent and text, but all share this handler's type, icon, title,
    // label and colour; an empty list gives an empty result.
    return emails.map { url ->
      Action(getType(), getIntent(url), url, getDrawable(), getTitle(), getLabel(), getBackgroundColor())
    }
  }

  override fun setActionClip(clip: Clip) {
    super.setActionClip(clip)
    // Clears the previous clip's URLs so that capability must be checked again for the new clip.
    urls = ArrayList()
  }

  fun getIntent(link: String): Intent {
    // The string is parsed as given, with no checking of scheme or form.
    val uri = Uri.parse(link)
    return Intent(Intent.ACTION_VIEW, uri)
  }

  private fun setupUrls() {
    urls = CommonUtils.getUrls(clipContent)
  }
}
