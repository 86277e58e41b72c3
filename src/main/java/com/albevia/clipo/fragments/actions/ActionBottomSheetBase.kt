package com.albevia.clipo.fragments.actions

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.database.Clip

/**
 * Hands the activity, clip and bundle to the sheet before show(), so they are set when the sheet
 * builds its views.
 */
fun openSheet(activity: AppCompatActivity, clip: Clip, sheet: ActionBottomSheetBase, bundle: Bundle = Bundle()) {
  sheet.setActivityOnCreation(activity)
  sheet.setClip(clip)
  sheet.setBundle(bundle)
  sheet.show(activity.supportFragmentManager, sheet.tag)
}
