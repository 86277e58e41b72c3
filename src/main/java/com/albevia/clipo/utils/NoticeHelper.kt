/*
 * Offers a one-time Android Q notice. getAndroidQUpdateNotice returns a notice item whose action
 * opens a bottom sheet, and the sheet's button sets androidQNoticeShown and dismisses the sheet.
 * Because the flag is persisted in ClipoApp.store, later calls return null and the notice
 * disappears.
 */
package com.albevia.clipo.utils

import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.InformationBottomSheet
import com.albevia.clipo.fragments.InformationBottomSheetItem
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.views.ImportantNoticeItem

const val PREFERENCE_KEY_ANDROID_Q_NOTICE_SHOWN = "android_q_notice_shown"

object NoticeHelper {

  /**
   * Returns null once the flag is set, so callers must handle a missing notice.
   */
  fun getAndroidQUpdateNotice(activity: AppCompatActivity): ImportantNoticeItem? {
    if (androidQNoticeShown) {
      return null
    }
    return ImportantNoticeItem(
        R.drawable.q_logo,
        R.string.important_notice_android_q_support_title,
        R.string.important_notice_android_q_support_details,
        { openAndroidQSheet(activity) })
  }

  fun openAndroidQSheet(activity: AppCompatActivity) {
    val sheet = InformationBottomSheet()
    // trimMargin strips everything up to and including each leading '|', so the Markdown lines
    // reach the sheet flush left.
    sheet.information = (InformationBottomSheetItem(
        R.drawable.q_logo,
        """
          |# Android Q will disable background clipboard support
          |The upcoming version of Android has disabled access to clipboard in the background. Clipo, and other clipboard applications need this access to operate properly.
          |## What will happen to Clipo?
          |Naturally, Clipo will stop operating on Android Q and higher. This means, we will stop supporting new features in Clipo, unless Android changes it's mind and allows Clipboard Managers to operate. Sadly, because of this:
          |> Clipo will start to **limit clips** which are backed up, and later this year **stop supporting cloud sync and backup**, and all clips online will be purged by the **early 2020**.
          |
          |> Clipo Pro users will be able to continue to get the cloud sync and backup feature until later in 2020.
          |
          |---
          |We know this comes as a bad news for a lot of you, and we am sincerely sorry that we have to do this. We love this app as much as you do, and we hope you understand.
          |
          |_Clipo Team_
          """.trimMargin(),
        R.string.important_notice_android_q_support_action,
        {
          // In the shown code, this action is the only place that marks the notice as seen.
          androidQNoticeShown = true
          sheet.dismiss()
        }
    ))
    activity.openSheet(sheet)
  }

  /**
   * Backed by ClipoApp.store under PREFERENCE_KEY_ANDROID_Q_NOTICE_SHOWN with a default of false,
   * so every read and every write goes to storage.
   */
  var androidQNoticeShown: Boolean
    get() = ClipoApp.store.get(PREFERENCE_KEY_ANDROID_Q_NOTICE_SHOWN, false)
    set(value) = ClipoApp.store.put(PREFERENCE_KEY_ANDROID_Q_NOTICE_SHOWN, value)
}
