/*
 * Narrates clips that contain text. Inside an AppCompatActivity, the click opens
 * PlayClipBottomSheet for the clip. The intent instead opens ClipActivity with this action's type
 * under INTENT_KEY_ACTION_ON_OPEN. ClipActivity.runActionOnOpen then finds this handler again by
 * type and invokes its click, so both paths end in the same sheet.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.activity.ClipActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.actions.PlayClipBottomSheet
import com.albevia.clipo.fragments.actions.openSheet
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys

/**
 * Reads the clip aloud in PlayClipBottomSheet; from outside the clip's screen it opens that
 * screen, which runs this action.
 */
class SpeakActionHandler(context: Context) : ActionHandler(context) {

  /**
   * Both the action and the notification button follow this check, so a clip that fails it offers
   * neither.
   */
  override fun isCapableForAction(): Boolean = CommonUtils.containsSomeText(clipContent)

  override fun isCapableForNotification(): Boolean = isCapableForAction()

  override val intent: Intent
    get() = getActionOnOpenIntent(context, clipItem!!, getType())

  override val onClick: (Context) -> Unit
    get() {
      val clip = clipItem!!
      return { context -> (context as AppCompatActivity).openSheet(clip, PlayClipBottomSheet()) }
    }

  override val metaContent: String
    get() = ""

  override fun getType(): String = ActionTypes.NARRATE_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_READ_OUT_ALOUD

  override fun getDrawable(): Int = R.drawable.ic_volume_up_white_36dp

  override fun getBackgroundColor(): Int = R.color.speak_bgcolor

  override fun getTitle(): Int = R.string.title_speak

  override fun getLabel(): Int = R.string.label_speak

  override fun getEnabledDescription(): Int = R.string.enabled_speak

  override fun getPriority(): Int = PRIORITY_GENERIC
}

/**
 * Opens ClipActivity for the clip, with ACTION_ON_OPEN naming the action it runs on opening.
 */
fun getActionOnOpenIntent(context: Context, clip: Clip, type: String): Intent {
  val intent = Intent(context, ClipActivity::class.java)
  // Only the uid travels. ClipActivity reloads the clip by it and finishes if none is found, since
  // this intent sends no CLIP_KEY to fall back on.
  intent.putExtra("CLIP_UID", clip.uid)
  intent.putExtra(INTENT_KEY_ACTION_ON_OPEN, type)
  return intent
}
