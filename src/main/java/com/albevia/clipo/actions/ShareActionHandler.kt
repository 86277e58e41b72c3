/*
 * Offers sharing for every clip. The intent wraps getShareIntent in a chooser titled share_using,
 * and onClick starts that same chooser from whichever context it is given.
 * SpecificShareActionHandler also uses getShareIntent, pinning it to one package instead of
 * showing a chooser.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.PrefKeys

/**
 * Shares the clip as plain text through the system chooser.
 */
class ShareActionHandler(context: Context) : ActionHandler(context) {

  override fun isCapableForAction(): Boolean = true

  override fun isCapableForNotification(): Boolean = true

  /**
   * Needs clipItem set, because getShareIntent reads both its heading and its text.
   */
  override val intent: Intent
    get() = Intent.createChooser(getShareIntent(clipItem!!), context.getString(R.string.share_using))

  override val onClick: (Context) -> Unit
    get() {
      // Built once when onClick is read, so the lambda starts the chooser for the clip that was
      // set at that moment.
      val intent = this.intent
      return { context -> context.startActivity(intent) }
    }

  override val metaContent: String
    get() = ""

  override fun getType(): String = ActionTypes.SHARE_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_SHARE

  override fun getDrawable(): Int = R.drawable.ic_share

  override fun getBackgroundColor(): Int = R.color.share_bgcolor

  override fun getTitle(): Int = R.string.title_share

  override fun getLabel(): Int = R.string.label_share

  override fun getEnabledDescription(): Int = R.string.enabled_share

  override fun getPriority(): Int = PRIORITY_GENERIC_ALWAYS
}

/**
 * A plain-text ACTION_SEND with the clip's heading as subject and its text as body.
 */
fun getShareIntent(clip: Clip): Intent {
  val shareIntent = Intent(Intent.ACTION_SEND)
  shareIntent.type = "text/plain"
  shareIntent.putExtra(Intent.EXTRA_SUBJECT, clip.getHeading())
  shareIntent.putExtra(Intent.EXTRA_TEXT, clip.clip)
  return shareIntent
}
