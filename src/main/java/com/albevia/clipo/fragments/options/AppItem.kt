/*
 * Mutable record that pairs an app's label and package name with its icon.
 */
package com.albevia.clipo.fragments.options

import android.graphics.drawable.Drawable

data class AppItem(
    var appName: String,
    var packageName: String,
    var icon: Drawable
)
