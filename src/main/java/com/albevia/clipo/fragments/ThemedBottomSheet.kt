package com.albevia.clipo.fragments

import android.app.Dialog
import android.content.Context
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.ClipoApp

/**
 * Base of every sheet: the dialog shows getLayout() on the app theme's background, then
 * setupViews(dialog) wires it.
 */
abstract class ThemedBottomSheet : BottomSheetDialogFragment() {

  private var activityOnCreation: AppCompatActivity? = null

  /** The activity that opened the sheet, else the one it is attached to. */
  val ctxt: Context
    get() = activityOnCreation ?: requireContext()

  val maybeCtxt: Context?
    get() = activityOnCreation ?: context

  fun setActivityOnCreation(activity: AppCompatActivity) {
    activityOnCreation = activity
  }

  abstract fun getLayout(): Int

  abstract fun setupViews(dialog: Dialog)

  override fun setupDialog(dialog: Dialog, style: Int) {
    super.setupDialog(dialog, style)
    val contentView = View.inflate(dialog.context, getLayout(), null)
    contentView.setBackgroundColor(ClipoApp.clipoTheme.backgroundColor)
    dialog.setContentView(contentView)
    setupViews(dialog)
  }
}

fun openSheet(activity: AppCompatActivity, sheet: ThemedBottomSheet) {
  sheet.setActivityOnCreation(activity)
  sheet.show(activity.supportFragmentManager, sheet.tag)
}

@JvmName("openSheetFrom")
fun AppCompatActivity.openSheet(sheet: ThemedBottomSheet) = openSheet(this, sheet)
