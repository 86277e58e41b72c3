/*
 * Supplies the option list for a bottom sheet of top notices, built on OptionsBottomSheetBase,
 * which calls options(dialog) and renders the returned entries. Two ContentOption rows are built
 * in a fixed order, and both reuse the backup_disabled_info subtitle. Tapping a row opens its
 * detail view through the activity captured from ctxt.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.utils.NoticeHelper
import com.albevia.clipo.views.BackupDisabledRecyclerHolder

class TopNoticesOptionSheet : OptionsBottomSheetBase() {

  override fun options(dialog: Dialog): MutableList<Option> {
    // The cast throws a ClassCastException if ctxt is not an AppCompatActivity, because both click
    // actions need an activity.
    val activity = ctxt as AppCompatActivity
    val options = mutableListOf<Option>()
    options.add(ContentOption(
        title = R.string.important_notice_android_q_support_title,
        subtitle = R.string.backup_disabled_info,
        action = { NoticeHelper.openAndroidQSheet(activity) }
    ))
    options.add(ContentOption(
        title = R.string.backup_disabled,
        subtitle = R.string.backup_disabled_info,
        action = { BackupDisabledRecyclerHolder.showBackupDisabledInformation(activity) })
    )
    return options
  }
}
