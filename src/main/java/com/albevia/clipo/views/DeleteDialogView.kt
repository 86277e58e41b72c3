package com.albevia.clipo.views

import android.content.Context
import android.support.v7.app.AlertDialog
import com.albevia.clipo.R

/**
 * The older screens' confirmation for deleting all clips; onDeleted, if given, runs after.
 */
object DeleteDialogView {

  @JvmStatic
  fun deleteAllClips(context: Context, onDeleted: Runnable?) {
    AlertDialog.Builder(context)
        .setMessage(R.string.delete_all_clips_confirm)
        .setPositiveButton(R.string.delete_all_clips) { _, _ ->
          com.albevia.clipo.fragments.deleteAllClips(context)
          onDeleted?.run()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
  }
}
