/*
 * Offers an add-to-contacts action when a clip contains a phone number. The capability check
 * extracts the numbers and keeps them, and the intent, click handler and meta content all use the
 * first one. setActionClip empties that list, so the required order is setActionClip, then the
 * capability check, then intent or metaContent.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent

import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

class AddContactActionHandler(context: Context) : ActionHandler(context) {

  /**
   * Empty until isCapableForAction runs. intent and metaContent index [0], so reading them while
   * it is empty throws.
   */
  private var phones: List<String> = listOf()

  override fun isCapableForAction(): Boolean {
    phones = CommonUtils.getPhoneNumbers(clipContent)
    return !phones.isEmpty()
  }

  /**
   * Reruns the action test, which also refreshes phones.
   */
  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  override val intent: Intent
    get() = getIntent(phones[0])

  /**
   * The intent is read at click time, so it uses whatever phones holds then.
   */
  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = phones[0]

  override fun getPriority(): Int = 1

  override fun getType(): String = ActionTypes.CONTACT_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_CONTACTS

  override fun getDrawable(): Int = R.drawable.ic_person_add_white_36dp

  override fun getBackgroundColor(): Int = R.color.contacts_bgcolor

  override fun getTitle(): Int = R.string.title_add_to_contacts

  override fun getLabel(): Int = R.string.label_add_to_contacts

  override fun getEnabledDescription(): Int = R.string.enabled_add_to_contacts

  override fun setActionClip(clip: Clip) {
    super.setActionClip(clip)
    phones = listOf()
  }

  /**
   * Builds an insert intent for a raw contact with the number as the "phone" extra, for example
   * phone "5551234" gives that extra the value "5551234".
   */
  fun getIntent(phone: String): Intent {
    val addContactIntent = Intent("android.intent.action.INSERT")
    addContactIntent.type = "vnd.android.cursor.dir/raw_contact"
    addContactIntent.putExtra("phone", phone)
    return addContactIntent
  }
}
