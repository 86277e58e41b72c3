package com.albevia.clipo.activity

import android.app.Activity
import com.albevia.clipo.ClipoApp

/**
 * Paints the window's status bar in the app theme's colour.
 */
fun setStatusBarColor(activity: Activity) {
  activity.window.statusBarColor = ClipoApp.clipoTheme.statusBarColor
}
