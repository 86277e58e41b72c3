package com.albevia.clipo.fragments.actions

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.ThemedBottomSheet

/**
 * Hands the activity, clip and bundle to the sheet before show(), so they are set when the sheet
 * builds its views.
 */
fun AppCompatActivity.openSheet(clip: Clip, sheet: ActionBottomSheetBase, bundle: Bundle = Bundle()) {
  val activity = this
  sheet.setActivityOnCreation(activity)
  sheet.setClip(clip)
  sheet.setBundle(bundle)
  sheet.show(activity.supportFragmentManager, sheet.tag)
}

/**
 * A sheet that acts on one clip: setupViewsWithClip gets the clip and bundle given to openSheet.
 */
abstract class ActionBottomSheetBase : ThemedBottomSheet() {

  private var sheetClip: Clip? = null
  private var sheetBundle = Bundle()

  fun setClip(clip: Clip) {
    sheetClip = clip
  }

  fun setBundle(bundle: Bundle) {
    sheetBundle = bundle
  }

  abstract fun setupViewsWithClip(dialog: Dialog, clip: Clip, bundle: Bundle)

  override fun setupViews(dialog: Dialog) {
    // A sheet the system recreates has lost its clip, so it closes.
    val clip = sheetClip ?: run {
      dismiss()
      return
    }
    setupViewsWithClip(dialog, clip, sheetBundle)
  }
}
