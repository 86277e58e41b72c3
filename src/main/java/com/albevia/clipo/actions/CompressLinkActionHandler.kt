/*
 * Offers a link-compress action when a clip contains URLs. Like the contact handler, it caches the
 * URLs found by the capability check and uses the first one. The intent targets ClipActivity, and
 * the click handler instead opens a CompressUrlBottomSheet fed with the LONG_URL taken back out of
 * that intent. getAllActionItems makes one action per given URL through the shared top-level
 * intent builder.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.albevia.clipo.R
import com.albevia.clipo.activity.ClipActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.actions.CompressUrlBottomSheet
import com.albevia.clipo.fragments.actions.openSheet
import com.albevia.clipo.items.Action
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

class CompressLinkActionHandler(context: Context) : ActionHandler(context) {

  /**
   * Cleared by setActionClip and filled by isCapableForAction. Reading intent or metaContent while
   * it is empty throws on [0].
   */
  private var urls: List<String> = listOf()

  override fun isCapableForAction(): Boolean {
    urls = CommonUtils.getUrls(clipContent)
    return !urls.isEmpty()
  }

  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  /**
   * Requires setActionClip (for clipItem!!) and a true capability check (for urls[0]) first.
   */
  override val intent: Intent
    get() = getCompressedLinkIntent(context, clipItem!!, urls[0])

  /**
   * The context must be an AppCompatActivity, or the cast throws. The sheet receives the first URL
   * through the LONG_URL extra.
   */
  override val onClick: (Context) -> Unit
    get() = { context ->
      val bundle = Bundle()
      bundle.putString("LONG_URL", intent.getStringExtra("LONG_URL"))
      (context as AppCompatActivity)
          .openSheet(clipItem!!, CompressUrlBottomSheet(), bundle)
    }

  override val metaContent: String
    get() = urls[0]

  override fun getPriority(): Int = 1

  override fun getType(): String = ActionTypes.COMPRESS_LINK_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_COMPRESS_LINKS

  override fun getDrawable(): Int = R.drawable.ic_content_cut_white_36dp

  override fun getBackgroundColor(): Int = R.color.compress_link_bgcolor

  override fun getTitle(): Int = R.string.title_compress_link

  override fun getLabel(): Int = R.string.label_compress_link

  override fun getEnabledDescription(): Int = R.string.enabled_compress_link

  override fun setActionClip(clip: Clip) {
    super.setActionClip(clip)
    urls = listOf()
  }

  /**
   * Neither reads nor changes urls, but it still needs clipItem set. For example, two strings give
   * two actions with the same type, icon and texts, differing only in their intent's LONG_URL and
   * their meta content.
   */
  fun getAllActionItems(emails: List<String>): List<Action> {
    return emails.map { url ->
      Action(
          getType(),
          getCompressedLinkIntent(context, clipItem!!, url),
          url,
          getDrawable(),
          getTitle(),
          getLabel(),
          getBackgroundColor())
    }
  }
}

/**
 * Carries the clip's uid, the compress action type name and the link under LONG_URL, the extra
 * that onClick reads back.
 */
fun getCompressedLinkIntent(context: Context, clip: Clip, link: String): Intent {
  val compressIntent = Intent(context, ClipActivity::class.java)
  compressIntent.putExtra("CLIP_UID", clip.uid)
  compressIntent.putExtra("ACTION_ON_OPEN",
      ActionTypes.COMPRESS_LINK_ACTION.name)
  compressIntent.putExtra("LONG_URL", link)
  return compressIntent
}
