/*
 * Builds the alphabetically sorted list for the filter sheet by querying launcher activities and
 * marking each as enabled unless its package is in the stored filter list.
 */
@file:JvmName("AppFilterOptionSheetKt")

package com.albevia.clipo.fragments.options

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.utils.PrefKeys

fun getFilteredApps(context: Context): List<AppChooserItem> {
  val appsToFilter = ClipoApp.store.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name, "")
  // dropLastWhile removes trailing blank pieces, so an empty preference yields an empty list
  // rather than one blank entry.
  val blacklisted = ArrayList<String>("  ".toRegex().split(appsToFilter).dropLastWhile { it.isEmpty() })

  val intent = Intent(Intent.ACTION_MAIN, null)
  intent.addCategory(Intent.CATEGORY_LAUNCHER)

  val manager = context.packageManager
  return manager.queryIntentActivities(intent, 0).map {
    val appName = it.loadLabel(manager).toString()
    val packageName = it.activityInfo.packageName
    val icon = manager.getApplicationIcon(manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
    val enabled = !blacklisted.contains(packageName)
    return@map AppChooserItem(appName, packageName, icon, enabled)
  }.sortedBy { it.appName }
}
