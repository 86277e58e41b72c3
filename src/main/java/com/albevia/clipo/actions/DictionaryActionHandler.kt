/*
 * Offers a dictionary lookup for a clip that is one word made only of ASCII letters, opening a
 * lookup page in a view intent. The action check, the notification check and the
 * special-notification check all rest on the same regex test. The intent is built from
 * metaContent, so the page URL is composed in one place for an instance, while the companion
 * builds the same URL for any word without needing a handler.
 */
package com.albevia.clipo.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.PrefKeys

class DictionaryActionHandler(context: Context) : ActionHandler(context) {

  override fun isCapableForAction(): Boolean {
    // matches() must cover the whole string, so "hello" passes but "hello!" or "café" fail, and
    // wordCount must be exactly 1.
    return wordCount == 1 && clipContent.matches("[a-zA-Z]+".toRegex())
  }

  override val intent: Intent
    get() = Intent(Intent.ACTION_VIEW, Uri.parse(metaContent))

  override val onClick: (Context) -> Unit
    get() = { context -> context.startActivity(intent) }

  override val metaContent: String
    get() = "http://www.dictionary.com/browse/${clipContent}"

  override fun getType(): String = ActionTypes.DICTIONARY_ACTION.name

  override fun isCapableForNotification(): Boolean {
    return isCapableForAction()
  }

  override fun getBackgroundColor(): Int = R.color.dictionary_bgcolor

  override fun getPrefKey(): PrefKeys = PrefKeys.SHOW_ACTION_DEFINTIONS

  override fun getDrawable(): Int = R.drawable.ic_book_white_24dp

  override fun getEnabledDescription(): Int = R.string.enabled_dictionary

  override fun getLabel(): Int = R.string.label_dictionary

  override fun getPriority(): Int = 0

  override fun getTitle(): Int = R.string.title_dictionary

  fun isCapableForSpecialNotification(): Boolean {
    // The preference defaults to true, and && skips the regex check when the user has turned it
    // off.
    return ClipoApp.store.get(PrefKeys.SHOW_DEFINITION_NOTIFICATION.name, true)
        && isCapableForAction()
  }

  companion object {
    fun getIntent(word: String): Intent {
      // Uses the same prefix as metaContent, with the word appended as given.
      val uri = Uri.parse("http://www.dictionary.com/browse/" + word)
      return Intent(Intent.ACTION_VIEW, uri)
    }
  }
}
