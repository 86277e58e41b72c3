/*
 * Holds a theme's light flag and eight colour values; ThemeUtils fills them with either resource
 * IDs or resolved colour ints.
 */
package com.albevia.clipo.utils

data class Theme(val isLightTheme: Boolean,
                 val backgroundColor: Int,
                 val statusBarColor: Int,
                 val bottomToolbarBackground: Int,
                 val primaryTextColor: Int,
                 val secondaryTextColor: Int,
                 val tertiaryTextColor: Int,
                 val hintTextColor: Int,
                 val accentColor: Int)
