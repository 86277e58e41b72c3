/*
 * Offers a tap-to-email action for clips that contain email addresses. isCapableForAction extracts
 * the addresses and caches them in emails. intent and metaContent both read the first cached
 * address, so isCapableForAction must have run and returned true first. setActionClip empties the
 * cache whenever a new clip is set.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

class EmailActionHandler(
    context: Context) : ActionHandler(context) {
  private var emails: List<String> = listOf()

  override fun isCapableForAction(): Boolean {
    // Refills the cache as a side effect; isCapableForNotification goes through here too.
    emails = CommonUtils.getEmails(clipContent)
    return emails.isNotEmpty()
  }

  override val intent: Intent
    get() = getIntent(emails[0])

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = emails[0]

  override fun getType(): String = ActionTypes.EMAIL_ACTION.name

  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  override fun getBackgroundColor(): Int = R.color.email_bgcolor

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_EMAILS

  override fun getDrawable(): Int = R.drawable.ic_email_white_24dp

  override fun getEnabledDescription(): Int = R.string.enabled_tap_to_email

  override fun getLabel(): Int = R.string.label_tap_to_email

  override fun getPriority(): Int = 0

  override fun getTitle(): Int = R.string.title_tap_to_email

  fun getIntent(email: String): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse("mailto:" + email))
    return intent
  }

  override fun setActionClip(clip: Clip) {
    super.setActionClip(clip)
    // Empties the cache so the previous clip's addresses are not used until capability is checked
    // again.
    this.emails = ArrayList()
  }
}
