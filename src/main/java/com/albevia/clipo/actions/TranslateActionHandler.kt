/*
 * Opens the clip in a web translator. language resolves the DEFAULT_LOCALE setting to a language
 * code each time it is read. intent appends that code and the URI-encoded clip text to
 * TRANSLATE_URL, and onClick starts the resulting ACTION_VIEW. The same code is shown as meta
 * content.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.options.getSimpleLocaleIdentifier
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys
import java.util.Locale

/**
 * Opens a web translation of the clip into the language chosen in the settings (DEFAULT_LOCALE,
 * an ISO3 code), English when none is chosen.
 */
class TranslateActionHandler(context: Context) : ActionHandler(context) {
  /**
   * Read on each use, so a change in the settings sheet applies at once.
   */
  internal val language: String
    get() {
      val localeId = ClipoApp.store.get(PrefKeys.DEFAULT_LOCALE.name, "")
      // Scans the available locales for one whose getSimpleLocaleIdentifier equals the stored id
      // and takes its language. An empty id matches none, so with no setting, or with an id that
      // no locale produces, the result is Locale.ENGLISH's code.
      return Locale.getAvailableLocales()
          .firstOrNull { localeId.isNotEmpty() && getSimpleLocaleIdentifier(it) == localeId }
          ?.language ?: Locale.ENGLISH.language
    }

  override fun isCapableForAction(): Boolean = CommonUtils.containsSomeText(clipContent)

  override fun isCapableForNotification(): Boolean = isCapableForAction()

  override val intent: Intent
    get() = Intent(Intent.ACTION_VIEW, Uri.parse(
        TRANSLATE_URL + language + "&text=" + Uri.encode(clipContent)))

  override val onClick: (Context) -> Unit
    get() {
      val intent = this.intent
      return { context -> context.startActivity(intent) }
    }

  override val metaContent: String
    get() = language

  override fun getType(): String = ActionTypes.TRANSLATE_ACTION.name

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_TRANSLATE

  override fun getDrawable(): Int = R.drawable.ic_translate_white_24dp

  override fun getBackgroundColor(): Int = R.color.translate_bgcolor

  override fun getTitle(): Int = R.string.title_translate

  override fun getLabel(): Int = R.string.label_translate

  override fun getEnabledDescription(): Int = R.string.enabled_translate

  override fun getPriority(): Int = PRIORITY_GENERIC

  companion object {
    private const val TRANSLATE_URL = "https://translate.google.com/?sl=auto&tl="
  }
}
