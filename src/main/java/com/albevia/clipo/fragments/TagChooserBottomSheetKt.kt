/*
 * Opens the tag chooser for a clip from an activity. The clip is set before show because options
 * closes the sheet when no clip is set.
 */
@file:JvmName("TagChooserBottomSheetKt")

package com.albevia.clipo.fragments

import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.database.Clip

fun openTagChooserSheet(activity: AppCompatActivity, clip: Clip) {
  val bottomSheet = TagChooserBottomSheet()
  bottomSheet.selectedClip = clip
  bottomSheet.setActivityOnCreation(activity)
  bottomSheet.show(activity.supportFragmentManager, bottomSheet.tag)
}
