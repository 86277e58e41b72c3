/*
 * Reads and writes the stored theme value under KEY_APP_THEME; reading returns APP_THEME_DARK when
 * nothing is stored.
 */
package com.albevia.clipo.fragments.options

import com.albevia.clipo.ClipoApp

fun getThemePreference(): String {
    return ClipoApp.store.get(
            ThemeOptionBottomSheet.KEY_APP_THEME,
            ThemeOptionBottomSheet.APP_THEME_DARK
    )
}

fun setThemePreference(value: String) {
    ClipoApp.store.put(ThemeOptionBottomSheet.KEY_APP_THEME, value)
}
