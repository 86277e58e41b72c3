/*
 * Sends a clip straight to one app. getDefaultShare() yields the package chosen in the share
 * settings, and that one value does three jobs: it gates the action, it pins the plain-text share
 * intent through setPackage, and it is shown as the meta content. With no package chosen, the
 * action is not offered at all.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import com.albevia.clipo.R
import com.albevia.clipo.fragments.options.getDefaultShare
import com.albevia.clipo.utils.PrefKeys

/**
 * Sends the clip straight to the app chosen in the share settings (DEFAULT_SHARE); offered only
 * once an app is chosen.
 */
class SpecificShareActionHandler(context: Context) : ActionHandler(context) {

  override fun isCapableForAction(): Boolean = getDefaultShare().isNotEmpty()

  override fun isCapableForNotification(): Boolean = isCapableForAction()

  override val intent: Intent
    get() = getShareIntent(clipItem!!).setPackage(getDefaultShare())

  override val onClick: (Context) -> Unit
    get() {
      // Built when onClick is read, so the package is the one chosen at that moment, not when the
      // lambda later runs.
      val intent = this.intent
      return { context -> context.startActivity(intent) }
    }

  override val metaContent: String
    get() = getDefaultShare()

  override fun getType(): String = ActionTypes.SEND_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_SPECIAL_SHARE

  override fun getDrawable(): Int = R.drawable.ic_send

  override fun getBackgroundColor(): Int = R.color.send_bgcolor

  override fun getTitle(): Int = R.string.title_send

  override fun getLabel(): Int = R.string.label_send

  override fun getEnabledDescription(): Int = R.string.enabled_send

  override fun getPriority(): Int = PRIORITY_SPECIAL
}
