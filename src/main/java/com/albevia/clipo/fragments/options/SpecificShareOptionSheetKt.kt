/*
 * Finds the installed apps that can receive shared plain text and reads or writes the stored
 * default share target. specificShares builds a text share intent and turns each matching activity
 * into an AppItem with the app's label and icon. The default share value is kept in ClipoApp.store
 * under PrefKeys.DEFAULT_SHARE.
 */
package com.albevia.clipo.fragments.options

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.utils.PrefKeys

/**
 * Returns the list of app items which handle the sharing of content
 */
fun specificShares(context: Context): List<AppItem> {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // Intent matching uses the action and MIME type, not extras, so this text does not change
    // which apps match.
    shareIntent.putExtra(Intent.EXTRA_TEXT, "test")
    shareIntent.type = "text/plain"
    val packageManager = context.packageManager
    // There is one result per matching activity, so an app with several share activities yields
    // several AppItems with the same package.
    val matches = packageManager.queryIntentActivities(shareIntent, 0)
    return matches
            .map {
                try {
                    val packageName = it.activityInfo.packageName
                    val appInfo = packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_META_DATA
                    )
                    val icon = packageManager.getApplicationIcon(appInfo)
                    val name = packageManager.getApplicationLabel(appInfo).toString()
                    AppItem(name, packageName, icon)
                } catch (exception: Exception) {
                    // A lookup that throws becomes null and is dropped by filterNotNull, so one
                    // failing app does not abort the list.
                    null
                }
            }
            .filterNotNull()
}

fun getDefaultShare(): String {
    // Returns an empty string when no default has been stored.
    return ClipoApp.store.get(PrefKeys.DEFAULT_SHARE.name, "")
}

fun setDefaultShare(value: String) {
    ClipoApp.store.put(PrefKeys.DEFAULT_SHARE.name, value)
}
