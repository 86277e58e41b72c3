/*
 * Lists the JVM's available locales in a fixed order and builds a text identifier that combines a
 * simple locale id with a three-letter country code.
 */
package com.albevia.clipo.fragments.options

import java.util.Comparator
import java.util.Locale

/**
 * Returns the available Locales sorted by language and display country.
 */
fun ttsLocales(): List<Locale> {
    val locales = Locale.getAvailableLocales()
    // The sort key is the language code, then the display country, e.g. "en .... United States".
    // sortedWith is stable, so equal keys keep their original order.
    return locales.sortedWith(
            Comparator { o1, o2 ->
                compareValues(
                        "${o1.language} .... ${o1.displayCountry ?: ""}",
                        "${o2.language} .... ${o2.displayCountry ?: ""}"
                )
            }
    )
}

fun getCountryLocaleIdentifier(locale: Locale): String {
    // isO3Country throws when the locale has no three-letter country code, and "XXX" is used
    // instead.
    val country = try {
        locale.isO3Country
    } catch (exception: Exception) {
        "XXX"
    }

    return "${getSimpleLocaleIdentifier(locale)},$country"
}

/**
 * The extension compiles to the same JVM signature as the function above, so it needs a different
 * JVM name.
 */
@JvmName("getCountryLocaleIdentifierOf")
fun Locale.getCountryLocaleIdentifier(): String = getCountryLocaleIdentifier(this)
