/*
 * Lists every available locale as a text-to-speech choice and marks the stored one as checked.
 * Selecting a row saves that locale's identifier under PrefKeys.DEFAULT_TTS_LOCALE and then calls
 * reset with the dialog.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.utils.PrefKeys
import java.util.Locale

class TextToSpeechOptionSheet : OptionsBottomSheetBase() {
    override fun options(dialog: Dialog): List<Option> {
        // With nothing stored, this falls back to the device default locale's identifier, so that
        // locale's row starts checked.
        val defaultLocale = ClipoApp.store.get(
                PrefKeys.DEFAULT_TTS_LOCALE.name,
                getCountryLocaleIdentifier(Locale.getDefault())
        )
        return ttsLocales()
                .map { locale ->
                    val identifier = getCountryLocaleIdentifier(locale)
                    // The title is in the current default language; the subtitle names the
                    // language in itself, followed by the country.
                    IconOption(
                            locale.displayLanguage,
                            "${locale.getDisplayLanguage(locale)}, ${locale.displayCountry}",
                            onClick = {
                                ClipoApp.store.put(PrefKeys.DEFAULT_TTS_LOCALE.name, identifier)
                                reset(dialog)
                            },
                            isChecked = defaultLocale == identifier
                    )
                }
    }
}
