/*
 * Lists one locale per ISO 639-2 (three-letter) language and shows them as checkable options.
 * Choosing one stores its three-letter code under DEFAULT_LOCALE.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.utils.PrefKeys
import java.util.Locale

fun translationLocales(): List<Locale> {
  val list = mutableListOf<Locale>()
  val iso3Countries = mutableSetOf<String>()
  for (locale in Locale.getAvailableLocales()) {
    // Locales that share a three-letter language, such as en_US and en_GB, collapse to whichever
    // the platform lists first, and that entry supplies the country shown in the subtitle.
    if (!iso3Countries.contains(getSimpleLocaleIdentifier(locale))) {
      iso3Countries.add(getSimpleLocaleIdentifier(locale))
      list.add(locale)
    }
  }
  // Sorted by the two-letter language code, not by the display name.
  return list.sortedBy { locale -> locale.language }
}

fun getSimpleLocaleIdentifier(locale: Locale): String {
  return try {
    locale.isO3Language
  } catch (exception: Exception) {
    "XXX"
  }
}

class TranslationLocaleOptionSheet : OptionsBottomSheetBase() {

  override fun options(dialog: Dialog): List<Option> {
    val store = ClipoApp.store
    // The stored choice is read once, so check marks reflect the value at the time the list was
    // built; English is the default.
    var selectedTranslation = store.get(PrefKeys.DEFAULT_LOCALE.name, getSimpleLocaleIdentifier(Locale.ENGLISH))
    return translationLocales().map {
      val localeId = getSimpleLocaleIdentifier(it)
      IconOption(
          title = it.displayLanguage,
          subtitle = it.getDisplayLanguage(it) + ", " + it.displayCountry,
          onClick = {
            ClipoApp.store.put(PrefKeys.DEFAULT_LOCALE.name, localeId)
            reset(dialog)
          },
          isChecked = selectedTranslation == localeId
      )
    }
  }
}
