/*
 * Turns the theme preference into resolved colours and lists the selectable themes. Two private
 * containers keep R.color IDs inside the AppTheme data class. lightTheme and darkTheme copy a
 * container field by field, passing each ID through ContextCompat.getColor, so the AppTheme they
 * return holds colour ints instead. appTheme reads getThemePreference on every call and delegates
 * to one of them, so a changed preference shows on the next call. getThemesList builds rows of the
 * nested Theme type, each carrying a stored key and preview colours.
 */
package com.albevia.clipo.utils

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import com.albevia.clipo.R
import com.albevia.clipo.fragments.options.ThemeOptionBottomSheet
import com.albevia.clipo.fragments.options.getThemePreference
import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.utils.Theme as AppTheme

/**
 * Inside this object the name Theme means the nested row class, which is why the data class is
 * imported as AppTheme.
 */
object ThemeUtils {

    /**
     * Field values here are R.color IDs, not colours; only darkTheme reads them, and they must not
     * be handed to views unresolved.
     */
    private val darkThemeContainer: AppTheme =
            AppTheme(
                    false,
                    R.color.material_grey_950,
                    R.color.material_grey_1000,
                    R.color.material_grey_1000,
                    R.color.light_primary_text,
                    R.color.light_secondary_text,
                    R.color.light_tertiary_text,
                    R.color.light_hint_text,
                    R.color.colorAccentText)

    /**
     * The status bar ID depends on API level: grey_100 on Android M (API 23) and later, grey_500
     * below it, chosen once when the object is first initialised.
     */
    private val lightThemeContainer: AppTheme =
            AppTheme(
                    true,
                    R.color.white,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) R.color.material_grey_100 else R.color.material_grey_500,
                    R.color.material_grey_100,
                    R.color.dark_primary_text,
                    R.color.dark_secondary_text,
                    R.color.dark_tertiary_text,
                    R.color.dark_hint_text,
                    R.color.colorAccent)

    // Any preference other than "LIGHT" falls back to the dark theme
    val appTheme: (Context) -> AppTheme = { context ->
        if (getThemePreference() == "LIGHT") lightTheme(context)
        else darkTheme(context)
    }

    /**
     * Colours are resolved on each call against the given context, so a new AppTheme is built
     * every time and nothing is cached; isLightTheme passes through unchanged.
     */
    val lightTheme: (Context) -> AppTheme = { context ->
        AppTheme(
                lightThemeContainer.isLightTheme,
                ContextCompat.getColor(context, lightThemeContainer.backgroundColor),
                ContextCompat.getColor(context, lightThemeContainer.statusBarColor),
                ContextCompat.getColor(context, lightThemeContainer.bottomToolbarBackground),
                ContextCompat.getColor(context, lightThemeContainer.primaryTextColor),
                ContextCompat.getColor(context, lightThemeContainer.secondaryTextColor),
                ContextCompat.getColor(context, lightThemeContainer.tertiaryTextColor),
                ContextCompat.getColor(context, lightThemeContainer.hintTextColor),
                ContextCompat.getColor(context, lightThemeContainer.accentColor))
    }

    /**
     * Arguments are positional, so their order must match the AppTheme constructor; swapping two
     * lines would silently swap two colours.
     */
    val darkTheme: (Context) -> AppTheme = { context ->
        AppTheme(
                darkThemeContainer.isLightTheme,
                ContextCompat.getColor(context, darkThemeContainer.backgroundColor),
                ContextCompat.getColor(context, darkThemeContainer.statusBarColor),
                ContextCompat.getColor(context, darkThemeContainer.bottomToolbarBackground),
                ContextCompat.getColor(context, darkThemeContainer.primaryTextColor),
                ContextCompat.getColor(context, darkThemeContainer.secondaryTextColor),
                ContextCompat.getColor(context, darkThemeContainer.tertiaryTextColor),
                ContextCompat.getColor(context, darkThemeContainer.hintTextColor),
                ContextCompat.getColor(context, darkThemeContainer.accentColor))
    }

    /**
     * A row of ThemeActivity's list: the key stored as APP_THEME and the colour resources its
     * preview card is painted with.
     */
    class Theme(
            @JvmField val key: String,
            @JvmField val themeLabel: Int,
            @JvmField val clipText: Int,
            @JvmField val clipTimestamp: Int,
            @JvmField val actionText: Int,
            @JvmField val homeBgColor: Int,
            @JvmField val clipFullColor: Boolean) : RenderItem() {
        /**
         * Marks this item as THEME among RenderItem kinds.
         */
        override val type = Type.THEME
    }

    /**
     * The themes appTheme knows, light then dark.
     */
    @JvmStatic
    fun getThemesList(): List<Theme> = listOf(
            Theme(ThemeOptionBottomSheet.APP_THEME_LIGHT, R.string.themes_light_theme,
                    R.color.dark_primary_text, R.color.dark_hint_text, R.color.colorAccent, R.color.white, false),
            Theme(ThemeOptionBottomSheet.APP_THEME_DARK, R.string.themes_dark_theme,
                    R.color.light_primary_text, R.color.light_hint_text, R.color.colorAccentText,
                    R.color.material_grey_950, true))
}
