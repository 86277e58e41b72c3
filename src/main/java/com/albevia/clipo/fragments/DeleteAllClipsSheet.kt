package com.albevia.clipo.fragments

import android.content.Context
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip

/**
 * Asks before deleting every clip, then empties the home list.
 */
fun openDeleteAllClipsSheet(activity: HomeActivity) {
  val sheet = InformationBottomSheet()
  sheet.information = InformationBottomSheetItem(
      R.drawable.icon_delete_all,
      activity.getString(R.string.delete_all_clips_confirm),
      R.string.delete_all_clips,
      {
        deleteAllClips(activity)
        activity.resetItems()
        sheet.dismiss()
      })
  openSheet(activity, sheet)
}

/**
 * Deletes every clip, of every mode, here and (when signed in) in the cloud.
 */
fun deleteAllClips(context: Context) {
  for (clip in Clip.db(context).all) {
    clip.delete(context)
  }
}
