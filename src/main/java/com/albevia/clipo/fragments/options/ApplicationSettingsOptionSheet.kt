/*
 * Supplies the general settings bottom sheet as a fixed list of options. Each option reads its
 * initial state from ClipoApp.store and writes changes straight back under a PrefKeys name. The
 * clip switch also starts or stops ClipboardListenService. The swipe and preview switches pass
 * visible as false when R.bool.is_tablet is true. The theme entry opens either the theme sheet or
 * an upsell sheet.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.ProAppUpsellBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.notification.NotificationHideUtils

class ApplicationSettingsOptionSheet : OptionsBottomSheetBase() {

  /**
   * Each switch defaults to true when nothing is stored; the preview switch treats a missing
   * context as non-tablet, so the option stays visible.
   */
  override fun options(dialog: Dialog): List<Option> = listOf(
      SwitchOption(
        R.string.enable_clips, R.string.enable_clips_details,
        { value ->
          ClipoApp.store.put(PrefKeys.ENABLE_CLIPS.name, value)
          val intent = Intent(ctxt, ClipboardListenService::class.java)
          // The preference is written before the service changes state; turning clips off also
          // hides all notifications before the service is stopped.
          if (value) {
            ctxt.startService(intent)
          } else {
            NotificationHideUtils.hideAllNotifications(ctxt)
            ctxt.stopService(intent)
          }
        },
        initiallyChecked = ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name, true)
      ),
      SwitchOption(
          R.string.enable_swiped, R.string.enable_swiped_details,
          { value ->
            ClipoApp.store.put(PrefKeys.DELETE_CLIPS_SWIPE.name, value)
          },
          initiallyChecked = ClipoApp.store.get(PrefKeys.DELETE_CLIPS_SWIPE.name, true),
          visible = !resources.getBoolean(R.bool.is_tablet)
      ),
      SwitchOption(R.string.settings_enable_previews, R.string.settings_enable_previews_details,
          { value ->
            ClipoApp.store.put(PrefKeys.ENABLE_PREVIEWS.name, value)
          },
          initiallyChecked = ClipoApp.store.get(PrefKeys.ENABLE_PREVIEWS.name, true),
          visible = !(maybeCtxt?.resources?.getBoolean(R.bool.is_tablet) ?: false)),
      ContentOption(
        R.string.settings_app_theme,
        R.string.settings_app_theme_hint,
        {
          // The theme sheet requires the full version, and otherwise the same click opens the
          // upsell sheet; both casts assume ctxt is an AppCompatActivity.
          if (CommonUtils.isFullVersion())
            (ctxt as AppCompatActivity).openSheet(ThemeOptionBottomSheet())
          else
            (ctxt as AppCompatActivity).openSheet(ProAppUpsellBottomSheet())
        }
      )
  )
}
