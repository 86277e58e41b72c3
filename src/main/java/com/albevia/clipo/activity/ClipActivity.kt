/*
 * Shows one clip and its actions. onCreate resolves the clip through getClip and finishes when
 * none is found. It then themes and fills the heading, text and relative time, and builds the
 * action bar. Only on a fresh start, not on recreation, does runActionOnOpen perform the action
 * named in the intent.
 */
package com.albevia.clipo.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionTypes
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.actions.INTENT_KEY_ACTION_ON_OPEN
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.actions.CompressUrlBottomSheet
import com.albevia.clipo.fragments.actions.INTENT_KEY_LONG_URL
import com.albevia.clipo.fragments.actions.openSheet
import com.albevia.clipo.fragments.setActionBarForClipActivity
import com.albevia.clipo.items.timestampToDeltaTime
import com.albevia.clipo.utils.isVisible

/**
 * The page of one clip (CLIP_UID) with its actions. ACTION_ON_OPEN names an action to run on
 * opening; a compress action shortens LONG_URL.
 */
class ClipActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_clip)
    // Without a clip there is nothing to show, so the activity finishes and returns before any
    // view is bound.
    val clip = getClip() ?: run {
      finish()
      return
    }

    val theme = ClipoApp.clipoTheme
    findViewById<View>(R.id.clip_page).setBackgroundColor(theme.backgroundColor)
    val heading = findViewById<TextView>(R.id.heading)
    heading.text = clip.getHeading()
    heading.setTextColor(theme.secondaryTextColor)
    isVisible(heading, clip.getHeading().isNotEmpty())
    val text = findViewById<TextView>(R.id.clip)
    text.text = clip.clip
    text.setTextColor(theme.primaryTextColor)
    val timestamp = findViewById<TextView>(R.id.timestamp)
    timestamp.text = timestampToDeltaTime(clip.timestamp)
    timestamp.setTextColor(theme.hintTextColor)
    setActionBarForClipActivity(this, clip, findViewById(R.id.clip_action_list))

    // savedInstanceState is non-null after recreation, such as a rotation; skipping then keeps the
    // open action from firing a second time.
    if (savedInstanceState == null) {
      runActionOnOpen(clip)
    }
  }

  /**
   * The notification and the widget also send the text and time, which stand in for a clip no
   * longer stored.
   */
  private fun getClip(): Clip? {
    val clip = Clip.db(this).getByID(intent.getIntExtra("CLIP_UID", 0))
    if (clip != null) {
      return clip
    }
    val text = intent.getStringExtra("CLIP_KEY") ?: return null
    val sentClip = Clip.getEmptyClipItem()
    sentClip.clip = text
    sentClip.timestamp = intent.getLongExtra("CLIP_TIME_KEY", sentClip.timestamp)
    return sentClip
  }

  private fun runActionOnOpen(clip: Clip) {
    val type = intent.getStringExtra(INTENT_KEY_ACTION_ON_OPEN) ?: return
    // Compression is not looked up in the action list: its sheet is opened directly and handed the
    // LONG_URL extra in a bundle.
    if (type == ActionTypes.COMPRESS_LINK_ACTION.name) {
      val bundle = Bundle()
      bundle.putString(INTENT_KEY_LONG_URL, intent.getStringExtra(INTENT_KEY_LONG_URL))
      openSheet(clip, CompressUrlBottomSheet(), bundle)
      return
    }
    // Any other type is matched by type against the action list built for this clip. A type absent
    // from that list does nothing, and neither does a missing extra, which returned above.
    ActionUtils.getActions(clip, this).firstOrNull { it.type == type }?.click?.invoke(this)
  }
}
