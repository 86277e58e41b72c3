/*
 * Immutable record of one app's label, package, icon and enabled flag.
 */
package com.albevia.clipo.fragments.options

import android.graphics.drawable.Drawable

data class AppChooserItem(
    val appName: String,
    val packageName: String,
    val icon: Drawable,
    val enabled: Boolean)
