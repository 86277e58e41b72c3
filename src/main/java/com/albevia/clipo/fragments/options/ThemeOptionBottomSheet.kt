/*
 * Offers a light and a dark theme as two checkable rows in an options bottom sheet. Choosing a row
 * saves the theme value, replaces ClipoApp.clipoTheme, and dismisses the sheet. The companion
 * holds the store key and the two stored values used by getThemePreference and setThemePreference.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.utils.ThemeUtils

class ThemeOptionBottomSheet : OptionsBottomSheetBase() {
    override fun options(dialog: Dialog): List<Option> {
        // The cast throws if the sheet is not hosted by a HomeActivity.
        val context = ctxt as HomeActivity
        val options: MutableList<Option> = mutableListOf()
        // Each onClick saves the preference first, then recomputes the app-wide theme. Rows built
        // earlier keep the colors they read at construction.
        options.add(
                IconOption(
                        title = context.getString(R.string.themes_light_theme),
                        subtitle = context.getString(R.string.themes_light_theme_details),
                        icon = R.drawable.icon_day_mode,
                        onClick = {
                            setThemePreference(APP_THEME_LIGHT)
                            ClipoApp.clipoTheme = ThemeUtils.appTheme(ctxt.applicationContext)
                            dismiss()
                        },
                        isChecked = getThemePreference() == APP_THEME_LIGHT
                )
        )
        // With no stored value, getThemePreference returns APP_THEME_DARK, so this row starts
        // checked.
        options.add(
                IconOption(
                        title = context.getString(R.string.themes_dark_theme),
                        subtitle = context.getString(R.string.themes_dark_theme_details),
                        icon = R.drawable.icon_night_mode,
                        onClick = {
                            setThemePreference(APP_THEME_DARK)
                            ClipoApp.clipoTheme = ThemeUtils.appTheme(ctxt.applicationContext)
                            dismiss()
                        },
                        isChecked = getThemePreference() == APP_THEME_DARK
                )
        )
        return options
    }

    companion object {
        const val KEY_APP_THEME = "APP_THEME"
        const val APP_THEME_LIGHT = "LIGHT"
        const val APP_THEME_DARK = "DARK"
    }
}
