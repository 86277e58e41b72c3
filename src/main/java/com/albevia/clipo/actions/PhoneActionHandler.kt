/*
 * Offers a tap-to-call action for clips that contain phone numbers. isCapableForAction caches the
 * extracted numbers in phones, and setActionClip clears them. intent and metaContent use the first
 * cached number. Unlike the email and link handlers, they return an empty Intent or an empty
 * string when nothing is cached instead of throwing. The companion getIntent builds the dial
 * intent.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

class PhoneActionHandler(context: Context) : ActionHandler(context) {
  private var phones: List<String> = listOf()

  override fun isCapableForAction(): Boolean {
    phones = CommonUtils.getPhoneNumbers(clipContent)
    // Refills phones as a side effect, and isCapableForNotification goes through here too.
    return !phones.isEmpty()
  }

  override val intent: Intent
    get() {
      if (phones.isEmpty()) {
        // Returns a bare Intent with no action or data, rather than indexing an empty list.
        return Intent()
      }

      return getIntent(phones[0])
    }

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = if (phones.isEmpty()) "" else phones[0]

  override fun getType(): String = ActionTypes.CALL_ACTION.name

  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  override fun getBackgroundColor(): Int = R.color.phone_bgcolor

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_CALLS

  override fun getDrawable(): Int = R.drawable.ic_phone_white_24dp

  override fun getEnabledDescription(): Int = R.string.enabled_tap_to_call

  override fun getLabel(): Int = R.string.label_tap_to_call

  override fun getPriority(): Int = 0

  override fun getTitle(): Int = R.string.title_tap_to_call

  override fun setActionClip(clip: Clip) {
    super.setActionClip(clip)
    // Empties the cache so numbers from the previous clip are not used for this one.
    this.phones = ArrayList()
  }

  companion object {

    fun getIntent(phone: String): Intent {
      // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; for
      // example, "555" gives "tel:555".
      return Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
    }
  }
}
