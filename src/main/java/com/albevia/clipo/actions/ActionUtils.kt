/*
 * Builds the action buttons offered for a clip by asking a fixed set of action handlers whether
 * each one applies. Handlers are created lazily, stored in private fields and reused across calls,
 * so every call works on the same instances. Each handler holds per-clip state, so setActionClip
 * is called on it before its capability check. The check first runs through Parallel and repeats
 * one handler at a time if that throws. Separate helpers reuse the link, compress and dictionary
 * handlers for URL lists and dictionary-word checks.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.util.Pair

import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.items.ActionOptionItem
import com.albevia.clipo.utils.CommonUtils
import com.github.albevia.starter.async.Parallel

object ActionUtils {

  /**
   * Cached handler instances, null until first built. getHandlers fills all of them, getUrlActions
   * and isDictionaryWord fill only the ones they use, and resetSome clears googleHandler.
   */
  private var linkHandler: LinkActionHandler? = null
  private var linkCompressHandler: CompressLinkActionHandler? = null
  private var phoneHandler: PhoneActionHandler? = null
  private var addContactHandler: AddContactActionHandler? = null
  private var dictionaryHandler: DictionaryActionHandler? = null
  private var emailHandler: EmailActionHandler? = null
  private var googleHandler: GoogleActionHandler? = null
  private var sendHandler: SpecificShareActionHandler? = null
  private var speakHandler: SpeakActionHandler? = null
  private var translateHandler: TranslateActionHandler? = null
  private var qrCodeHandler: QRCodeActionHandler? = null
  private var shareHandler: ShareActionHandler? = null
  private var saveHandler: SaveToFileActionHandler? = null
  private var mapActionHandler: MapActionHandler? = null

  fun getActions(clip: Clip, context: Context): List<Action> {
    val list = getHandlers(context)
    try {
      return processInputs(clip, false, list)
    } catch (e: Exception) {
      // If the Parallel pass throws, the same test is repeated one handler at a time in
      // getHandlers order, so the caller still gets a list.
      return getHandlers(context).map {
        it.setActionClip(clip)
        if (it.isAllowedAndCapableForAction()) {
          it.getAction()
        } else null
      }.filterNotNull()
    }
  }

  /**
   * Same as getActions, but filters with the notification check instead of the action check.
   */
  fun getNotificationActions(clip: Clip, context: Context): List<Action> {
    val list = getHandlers(context)
    try {
      return processInputs(clip, true, list)
    } catch (e: Exception) {
      return getHandlers(context).map {
        it.setActionClip(clip)
        if (it.isAllowedAndCapableForNotification()) {
          it.getAction()
        } else null
      }.filterNotNull()
    }
  }

  /**
   * Capable handlers return their Action and the rest return null. The nulls are then dropped, so
   * the result holds at most one action per handler.
   */
  private fun processInputs(
      clip: Clip,
      isNotification: Boolean,
      list: List<ActionHandler>
  ): List<Action> {
    return Parallel<ActionHandler, Action>(
        object : Parallel.ParallelExecutionListener<ActionHandler, Action> {
          override fun onExecution(item: ActionHandler): Action? {
            // The clip must be set before the capability check. Handlers clear their cached
            // matches in setActionClip, and the check recomputes them from clipContent, which
            // getAction then reads.
            item.setActionClip(clip)
            if (isNotification) {
              if (item.isAllowedAndCapableForNotification()) {
                return item.getAction()
              }
            } else {
              if (item.isAllowedAndCapableForAction()) {
                return item.getAction()
              }
            }
            return null
          }
        })
        .For(list)
        .filterNotNull()
  }

  /**
   * Synchronized so two callers can't both see a null field and build two instances of the same
   * handler. The returned list is new on each call, but it always holds the same fourteen cached
   * instances in this order.
   */
  @Synchronized
  fun getHandlers(ctxt: Context): List<ActionHandler> {
    // The handlers are cached beyond this call, so they are built with the application context
    // rather than the one passed in.
    val context = ctxt.applicationContext
    val handlerList = mutableListOf<ActionHandler>()
    // Each block follows the same pattern: reuse the cached instance or build one, store it back,
    // then append it to the list.
    val linkHandler = this.linkHandler ?: LinkActionHandler(context)
    this.linkHandler = linkHandler
    handlerList.add(linkHandler)

    val linkCompressHandler =
      this.linkCompressHandler ?: CompressLinkActionHandler(context)
    this.linkCompressHandler = linkCompressHandler
    handlerList.add(linkCompressHandler)

    val phoneHandler = this.phoneHandler ?: PhoneActionHandler(context)
    this.phoneHandler = phoneHandler
    handlerList.add(phoneHandler)

    val addContactHandler =
      this.addContactHandler ?: AddContactActionHandler(context)
    this.addContactHandler = addContactHandler
    handlerList.add(addContactHandler)

    val dictionaryHandler =
      this.dictionaryHandler ?: DictionaryActionHandler(context)
    this.dictionaryHandler = dictionaryHandler
    handlerList.add(dictionaryHandler)

    val emailHandler = this.emailHandler ?: EmailActionHandler(context)
    this.emailHandler = emailHandler
    handlerList.add(emailHandler)

    val googleHandler = this.googleHandler ?: GoogleActionHandler(context)
    this.googleHandler = googleHandler
    handlerList.add(googleHandler)

    val sendHandler =
      this.sendHandler ?: SpecificShareActionHandler(context)
    this.sendHandler = sendHandler
    handlerList.add(sendHandler)

    val speakHandler = this.speakHandler ?: SpeakActionHandler(context)
    this.speakHandler = speakHandler
    handlerList.add(speakHandler)

    val translateHandler =
      this.translateHandler ?: TranslateActionHandler(context)
    this.translateHandler = translateHandler
    handlerList.add(translateHandler)

    val shareHandler = this.shareHandler ?: ShareActionHandler(context)
    this.shareHandler = shareHandler
    handlerList.add(shareHandler)

    val qrCodeHandler = this.qrCodeHandler ?: QRCodeActionHandler(context)
    this.qrCodeHandler = qrCodeHandler
    handlerList.add(qrCodeHandler)

    val saveHandler = this.saveHandler ?: SaveToFileActionHandler(context)
    this.saveHandler = saveHandler
    handlerList.add(saveHandler)

    val mapActionHandler =
        this.mapActionHandler ?: MapActionHandler(context)
    this.mapActionHandler = mapActionHandler
    handlerList.add(mapActionHandler)
    return handlerList
  }

  /**
   * Drops the search handler, which reads its engine once when built, so the next call builds it
   * with the new setting.
   */
  @JvmStatic
  @Synchronized
  fun resetSome() {
    googleHandler = null
  }

  /**
   * One on/off option per handler, for the settings screen.
   */
  @JvmStatic
  fun getActionOptions(context: Context): List<ActionOptionItem> {
    // Goes through getHandlers, so any handler not yet cached is built here.
    return getHandlers(context).map {
      ActionOptionItem(it.getPrefKey(), it.getDrawable(), it.getTitle(), it.getEnabledDescription(),
          it.getBackgroundColor(), it.isAllowed())
    }
  }

  /**
   * Unlike getHandlers, this builds any missing link handler with the context exactly as given.
   * The first list holds open-link actions and the second compress actions, both over the same
   * URLs.
   */
  fun getUrlActions(context: Context, clipString: String): Pair<List<Action>, List<Action>> {
    linkHandler = linkHandler ?: LinkActionHandler(context)
    linkCompressHandler = linkCompressHandler ?: CompressLinkActionHandler(context)

    val urls = CommonUtils.getUrls(clipString)
    // The compress items read clipItem!!. This needs a clip to have been set on that handler
    // earlier, for example by getActions.
    return Pair(linkHandler!!.getAllActionItems(urls), linkCompressHandler!!.getAllActionItems(urls))
  }

  /**
   * Sets the clip first so the dictionary handler checks this clip and not the one from an earlier
   * call.
   */
  fun isDictionaryWord(context: Context, clip: Clip): Boolean {
    dictionaryHandler = dictionaryHandler ?: DictionaryActionHandler(context)
    dictionaryHandler!!.setActionClip(clip)
    return dictionaryHandler!!.isCapableForSpecialNotification()
  }
}
