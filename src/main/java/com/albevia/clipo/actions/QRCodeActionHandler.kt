/*
 * Plugs the QR code action into the ActionHandler set. The same clip reaches a QR code by one of
 * two routes: the intent starts CreateQRCodeActivity with the clip text as the CLIP extra, and the
 * click opens CreateQRCodeBottomSheet over the current activity. The remaining overrides only
 * supply the type, preference key, icon, colour, strings and priority that the action lists use.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.activity.CreateQRCodeActivity
import com.albevia.clipo.fragments.actions.CreateQRCodeBottomSheet
import com.albevia.clipo.fragments.actions.openSheet
import com.albevia.clipo.utils.PrefKeys

/**
 * Shows the clip as a QR code: CreateQRCodeBottomSheet in the clip's screen, CreateQRCodeActivity
 * from elsewhere.
 */
class QRCodeActionHandler(context: Context) : ActionHandler(context) {

  override fun isCapableForAction(): Boolean = true

  override fun isCapableForNotification(): Boolean = true

  override val intent: Intent
    get() = Intent(context, CreateQRCodeActivity::class.java)
        .putExtra(CreateQRCodeActivity.CLIP, clipContent)

  override val onClick: (Context) -> Unit
    get() {
      // This is read when onClick is fetched, not when the lambda runs, so clipItem must already
      // be set by then or the !! throws.
      val clip = clipItem!!
      return { context -> (context as AppCompatActivity).openSheet(clip, CreateQRCodeBottomSheet()) }
    }

  override val metaContent: String
    get() = ""

  override fun getType(): String = ActionTypes.QR_CODE_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_QR_CODE

  override fun getDrawable(): Int = R.drawable.ic_qr_code

  override fun getBackgroundColor(): Int = R.color.qr_code_bgcolor

  override fun getTitle(): Int = R.string.title_qr_code

  override fun getLabel(): Int = R.string.label_qr_code

  override fun getEnabledDescription(): Int = R.string.enabled_qr_code

  override fun getPriority(): Int = PRIORITY_GENERIC_UNIMPORTANT
}
