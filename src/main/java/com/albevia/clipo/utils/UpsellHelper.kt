/*
 * Builds the placeholder cards shown in the home list. Each card is an empty Clip with its text
 * set, paired with an Action of type UPSELL_ACTION that carries an intent, an icon, two label
 * strings and a color. The HomeActivity extensions pick at most one card at random and insert it
 * at position 3 of the adapter. For the permission card they also supply a hide listener that
 * stores a flag and removes the card again.
 */
package com.albevia.clipo.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionTypes
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.views.HideableUpsellRenderItem
import com.albevia.clipo.views.UpsellRenderItem
import com.github.albevia.starter.util.PermissionManager

import java.util.Random

object UpsellHelper {
  /**
   * The button asks for READ_CONTACTS through PermissionManager, and hideListener is passed
   * through unchanged, so the caller decides what hiding does.
   */
  fun getPermissionUpsell(activity: Activity, hideListener: () -> Unit): HideableUpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = activity.getString(R.string.home_permissions_give_permissions_hints)
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(),
        "Permissions",
        R.drawable.icon_user_account,
        R.string.home_permissions_give_permissions,
        R.string.home_permissions_give_permissions,
        R.color.serviceColor)
    val buttonListener = {
      PermissionManager(
          activity,
          arrayOf(Manifest.permission.READ_CONTACTS)
      ).requestPermissions()
      Unit
    }
    return HideableUpsellRenderItem(clip, action, buttonListener, hideListener)
  }

  fun getInstallProUpsell(context: Context): UpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = context.getString(R.string.pro_clipo_install_pro_upsell)
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.albevia.clipo.pro")),
        context.getString(R.string.pro_clipo_install_pro_upsell),
        R.drawable.icon_checked_option,
        R.string.pro_clipo_install_pro,
        R.string.pro_clipo_install_pro,
        R.color.colorAccent)
    return UpsellRenderItem(clip, action)
  }

  fun getInstallScarletUpsell(context: Context): UpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = context.getString(R.string.install_scarlet_upsell)
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.albevia.quicknote")),
        context.getString(R.string.install_scarlet_upsell),
        R.drawable.scarlet_logo,
        R.string.install_scarlet_upsell_title,
        R.string.install_scarlet_upsell_title,
        R.color.colorAccent)
    return UpsellRenderItem(clip, action)
  }

  fun getPlaystoreUpsell(context: Context): UpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = context.getString(R.string.rate_app_options_details)
    // The store link is built from context.packageName, so it points at whichever package is
    // running.
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")),
        "Google Play Store",
        R.drawable.ic_star_white_36dp,
        R.string.rate_app_options,
        R.string.navigation_drawer_review_us,
        R.color.googlePlayStore)
    return UpsellRenderItem(clip, action)
  }

  fun getNoContentItem(context: Context): UpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = context.getString(R.string.no_clip_card_text)
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(),
        "Copy Content",
        R.drawable.ic_view_list_white_36dp,
        R.string.no_clip_card_text,
        R.string.no_clip_card_label,
        R.color.default_bgcolor)
    return UpsellRenderItem(clip, action)
  }

  fun getNoTrashItem(context: Context): UpsellRenderItem {
    val clip = Clip.getEmptyClipItem()
    clip.clip = context.getString(R.string.no_trash_card_text)
    val action = Action(
        ActionTypes.UPSELL_ACTION.name,
        Intent(),
        "No Trash",
        R.drawable.icon_delete,
        R.string.no_trash_card_label,
        R.string.no_trash_card_label,
        R.color.default_bgcolor)
    return UpsellRenderItem(clip, action)
  }

  fun isUpsellHidden(keys: PrefKeys): Boolean {
    // Reads the stored Boolean under the key's name, falling back to keys.defaultValue when
    // nothing has been stored.
    return ClipoApp.store.get(keys.name, keys.defaultValue)
  }

  /**
   * Checks each listed package in turn. getPackageInfo throws when a package is not installed, so
   * any exception moves on to the next name, and true is returned on the first hit.
   */
  private fun isScarletInstalled(packageManager: PackageManager): Boolean {
    val packages = listOf("com.albevia.quicknote", "com.albevia.quicknote.pro")
    for (packageName in packages) {
      try {
        packageManager.getPackageInfo(packageName, 0)
        return true
      } catch (exception: Exception) {
      }
    }
    return false
  }

  fun HomeActivity.upsellHideListener(keys: PrefKeys): () -> Unit {
    return {
      try {
        // The flag is written before the list changes, so it is kept even if removal throws.
        ClipoApp.store.put(keys.name, true)
        // Finds the last adapter item that is an UpsellRenderItem, or -1 when there is none, in
        // which case nothing is removed.
        var index = adapter.items.withIndex().findLast {
          (_, item) -> item is UpsellRenderItem
        }?.index ?: -1
        if (index >= 0) {
          adapter.removeItem(index)
        }
      } catch (exception: Exception) {
        // Any failure while removing falls back to rebuilding the list.
        resetItems()
      }
    }
  }

  fun HomeActivity.probabilisticallyAddUpSell() {
    // With fewer than three items, for example two, nothing is added. Otherwise the card goes in
    // at position 3, after the first three items.
    if (adapter.getItemCount() < 3) {
      return
    }
    val upsellItem = getUpsellItem() ?: return
    adapter.addItem(upsellItem, 3)
  }

  /**
   * Tries the cards in a fixed order, each with its own roll, and returns the first that passes:
   * review at 2%, pro at 5% when not the full version, Scarlet at 5% when not installed, and
   * permissions at 5% when they are missing. It returns null if all fail. Later cards are reached
   * only after earlier rolls fail, so their real chance is lower.
   */
  fun HomeActivity.getUpsellItem(): UpsellRenderItem? {
    // 2% probability a review me page
    if (probability(0.02f)) {
      return getPlaystoreUpsell(context)
    }
    if (!CommonUtils.isFullVersion() && probability(0.05f)) {
      return getInstallProUpsell(context)
    }
    // The roll comes first, so the package check runs only when it passes.
    if (probability(0.05f) &&
        !isScarletInstalled(context.packageManager)) {
      return getInstallScarletUpsell(context)
    }
    // probability a permissions card comes up
    val hasPermissions = permissionManager.hasAllPermissions()
    if (!hasPermissions && probability(0.05f)) {
      return getPermissionUpsell(
          this,
          upsellHideListener(
              PrefKeys.UPSELL_HIDE_PERMISSION_UPSELL
          ))
    }
    return null
  }

  fun probability(prob: Float): Boolean {
    // True when a fresh float in [0, 1) is at most prob. For example, 0.015 passes for 0.02 and
    // 0.3 does not.
    return (Random().nextFloat() <= prob)
  }
}
