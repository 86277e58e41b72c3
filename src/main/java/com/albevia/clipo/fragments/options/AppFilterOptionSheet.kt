/*
 * Shows a bottom sheet that lists launcher activities as toggleable options, backed by the
 * filtered-out applications preference. options maps each entry from getFilteredApps into a
 * DrawableOption. Clicking one flips its package in the stored list and then calls reset on the
 * dialog. Once the sheet has loaded, onLoaded checks usage access and shows a card that links to
 * the system settings while access is missing.
 */
package com.albevia.clipo.fragments.options

import android.Manifest.permission.PACKAGE_USAGE_STATS
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.ForegroundAppUtils
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.isVisible

class AppFilterOptionSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): List<Option> =
    getFilteredApps(ctxt).map {
      DrawableOption(
        it.appName, it.packageName, it.icon, {
        toggleFilteredApp(it.packageName)
        this.reset(dialog)
      }, it.enabled)
    }

  override fun onLoaded(dialog: Dialog) {
    getPermissionCard(dialog)
  }

  /**
   * Adds the package if it is absent and removes it otherwise, then writes the list back joined
   * with the same two-space separator that getFilteredApps splits on; for example, toggling b in
   * [a, b] stores "a".
   */
  fun toggleFilteredApp(packageName: String) {
    val allowed = ForegroundAppUtils.correctFilteredPackages()
    if (!allowed.contains(packageName)) {
      allowed.add(packageName)
    } else {
      allowed.remove(packageName)
    }
    val newValue = TextUtils.join("  ", allowed)
    ClipoApp.store.put(PrefKeys.FILTERED_OUT_APPLICATIONS.name, newValue)
  }

  override fun getLayout() = R.layout.bottom_sheet_app_filter

  private fun getPermissionCard(dialog: Dialog) {
    // AppOpsManager is only queried on Lollipop and later; on older releases the permission card
    // is left as the layout defines it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val appOpsManager = ctxt.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      val mode = appOpsManager.checkOpNoThrow(
        "android:get_usage_stats", Process.myUid(), ctxt.packageName)
      // Only MODE_ALLOWED counts as granted here; every other mode stays false unless the
      // default-mode branch below overrides it.
      var granted = mode == AppOpsManager.MODE_ALLOWED
      // With the default mode, usage access is decided by the permission itself
      if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= 23) {
        granted = ctxt.checkCallingOrSelfPermission(PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
      }
      val permissionSection = dialog.findViewById<View>(R.id.permission_section)
      permissionSection.isVisible(!granted)
      permissionSection.setOnClickListener {
        startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
      }

      val title = dialog.findViewById<TextView>(R.id.filter_app_permission)
      val button = dialog.findViewById<TextView>(R.id.filter_app_permission_button)
      title.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
      button.setTextColor(ClipoApp.clipoTheme.accentColor)
    }
  }
}
