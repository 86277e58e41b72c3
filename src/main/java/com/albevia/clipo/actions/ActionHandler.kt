/*
 * Base class for one clip action. A subclass supplies the type, texts, icon, colour, priority,
 * intent and click behaviour, and getAction packs them into an Action. Visibility combines a
 * per-handler preference flag with the subclass's capability checks, checked separately for the
 * action list and for notifications. Call setActionClip before any check that reads clipContent,
 * which is otherwise empty.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.utils.PrefKeys

abstract class ActionHandler(protected var context: Context) {

  var clipItem: Clip? = null
  var clipContent: String = ""

  /**
   * Each abstract member is read at call time, so the Action reflects the clip set at that moment.
   */
  fun getAction(): Action = Action(
      getType(),
      intent,
      metaContent,
      getDrawable(),
      getTitle(),
      getLabel(),
      getBackgroundColor(),
      getPriority(),
      onClick
  )

  open fun isAllowedAndCapableForAction(): Boolean {
    return isAllowed() && isCapableForAction()
  }

  open fun isAllowed(): Boolean {
    // Reads the boolean preference stored under the PrefKeys name; it is true when never set.
    return ClipoApp.store.get(getPrefKey().name, true)
  }

  open fun isAllowedAndCapableForNotification(): Boolean {
    return isAllowed() && isCapableForNotification()
  }

  abstract fun isCapableForAction(): Boolean

  abstract fun isCapableForNotification(): Boolean

  abstract fun getType(): String

  abstract fun getTitle(): Int

  abstract fun getLabel(): Int

  abstract val intent: Intent

  abstract fun getDrawable(): Int

  abstract fun getBackgroundColor(): Int

  abstract fun getPriority(): Int

  abstract val onClick: (Context) -> Unit

  abstract val metaContent: String

  abstract fun getPrefKey(): PrefKeys

  abstract fun getEnabledDescription(): Int

  /**
   * Overwrites both the clip and its text.
   */
  open fun setActionClip(clip: Clip) {
    this.clipItem = clip
    this.clipContent = clip.clip
  }

  /**
   * Trims characters up to space, then splits on whitespace runs: "  hello   world " gives 2, and
   * blank text gives 0.
   */
  protected val wordCount: Int get() {
    val trim = clipContent.trim { it <= ' ' }
    return if (trim.isEmpty())
      0
    else
      trim.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size
  }

  companion object {

    /**
     * Priorities run 0 to 4 in this order.
     */
    const val PRIORITY_SPECIAL_ALWAYS = 0
    const val PRIORITY_SPECIAL = PRIORITY_SPECIAL_ALWAYS + 1
    const val PRIORITY_GENERIC_ALWAYS = PRIORITY_SPECIAL + 1
    const val PRIORITY_GENERIC = PRIORITY_GENERIC_ALWAYS + 1
    const val PRIORITY_GENERIC_UNIMPORTANT = PRIORITY_GENERIC + 1
  }
}
