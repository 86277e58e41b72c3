package com.albevia.clipo

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * What the tests share: the app does some work on background threads and hands the result to the
 * main looper, so a wait runs the looper with real time in between.
 */
fun idle() {
  for (i in 0..20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
  }
}

/** Runs the main looper until the condition holds, for 20 s at most. */
fun idleUntil(condition: () -> Boolean) {
  val end = System.currentTimeMillis() + 20_000
  while (!condition()) {
    check(System.currentTimeMillis() < end) { "timed out" }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(20)
  }
}

/** The shown text view holding exactly this text, if any. */
fun findText(root: View, text: String): View? {
  if (root is TextView && root.isShown && root.text.toString() == text) return root
  if (root is ViewGroup) {
    for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
  }
  return null
}

/** Taps the clickable view that holds the text in the dialog, once the dialog shows it. */
fun tap(dialog: Dialog, text: String) {
  var view: View? = null
  idleUntil { findText(dialog.window!!.decorView, text)?.also { view = it } != null }
  while (!view!!.isClickable) view = view!!.parent as View
  view!!.performClick()
  idle()
}

/** Taps the text in the latest sheet. */
fun tapInSheet(text: String) {
  idle()
  tap(ShadowDialog.getLatestDialog() as Dialog, text)
}

/** The clip texts of the home list's rows on screen, top to bottom. */
fun shownClips(activity: Activity): List<String> {
  val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
  return (0 until list.childCount).mapNotNull {
    list.getChildAt(it).findViewById<TextView?>(R.id.clip)?.text?.toString()
  }
}
