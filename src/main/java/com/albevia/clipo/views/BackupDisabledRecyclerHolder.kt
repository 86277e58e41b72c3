/*
 * A list row that shows a themed notice that backup is disabled and, when tapped, opens a bottom
 * sheet explaining why. populate colours the icon, text, separator and hint from the app's current
 * theme, then wires the row's click to the companion's sheet builder. That builder can be called
 * from elsewhere, but it assumes its context is an AppCompatActivity.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.InformationBottomSheet
import com.albevia.clipo.fragments.InformationBottomSheetItem
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.utils.CommonUtils
import com.github.albevia.starter.recyclerview.RecyclerViewHolder
import com.github.albevia.starter.util.IntentUtils

class BackupDisabledRecyclerHolder(context: Context, root: View) : RecyclerViewHolder<RenderItem>(context, root) {

  val icon = findViewById<ImageView>(R.id.backup_disabled_icon)
  val text = findViewById<TextView>(R.id.backup_disabled_text)
  val separator = findViewById<View>(R.id.separator_view_bottom)
  val info = findViewById<TextView>(R.id.backup_disabled_click)

  override fun populate(item: RenderItem, extra: Bundle?) {
    icon.setColorFilter(ClipoApp.clipoTheme.accentColor)
    text.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    separator.setBackgroundColor(ClipoApp.clipoTheme.hintTextColor)
    info.setTextColor(ClipoApp.clipoTheme.hintTextColor)
    // The listener is set again on every bind, so a recycled holder keeps opening the sheet with
    // its own context.
    root.setOnClickListener { showBackupDisabledInformation(context) }
  }

  companion object {

    fun showBackupDisabledInformation(context: Context) {
      val information = context.getString(R.string.live_sync_disabled_details)
      // The cast throws ClassCastException when given a non-activity context, such as the
      // application context.
      val activity = context as AppCompatActivity
      val sheet = InformationBottomSheet()
      // The action label follows the edition: full-version users get the acknowledge action,
      // others an install-pro prompt, and the click handler below branches on the same check.
      val actionId = if (CommonUtils.isFullVersion()) R.string.important_notice_android_q_support_action else R.string.pro_clipo_install_pro
      sheet.information = (InformationBottomSheetItem(
          0,
          information,
          actionId,
          {
            // Users without the full version are sent to the pro app's store page
            if (!CommonUtils.isFullVersion()) {
              IntentUtils.openAppPlayStore(context, "com.albevia.clipo.pro")
            }
            // Dismiss runs in both editions, so the sheet also closes after the store page has
            // been opened.
            sheet.dismiss()
          }
      ))
      activity.openSheet(sheet)
    }
  }
}
