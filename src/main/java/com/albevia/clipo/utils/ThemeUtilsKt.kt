/*
 * Declares a private string constant DARK_NIGHT, usable only within this file.
 */
@file:JvmName("ThemeUtilsKt")

package com.albevia.clipo.utils

private const val DARK_NIGHT = "DARK_NIGHT"
