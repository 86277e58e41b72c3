/*
 * Bottom sheet of actions for one clip: a top row of themed icon buttons plus two flexbox rows,
 * one of the clip's actions and one of apps that can take it as shared text. setupViews reads
 * selectedClip and fills the top row, the action row and the share row in that order, and the rows
 * are filled by the top-level helpers. Undo, archive and delete change which list holds the clip,
 * so besides acting they drop its row from HomeActivity's adapter by uuid before closing.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.activity.archive
import com.albevia.clipo.activity.copy
import com.albevia.clipo.activity.deleteAppropriately
import com.albevia.clipo.activity.edit
import com.albevia.clipo.activity.isArchiveMode
import com.albevia.clipo.activity.isTrashMode
import com.albevia.clipo.activity.share
import com.albevia.clipo.activity.unArchive
import com.albevia.clipo.activity.unDelete
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.isVisible
import com.google.android.flexbox.FlexboxLayout

class ClipBottomSheetFragment : ThemedBottomSheet() {

  /**
   * Clip the sheet acts on; set it before the sheet is shown, because setupViews dismisses the
   * sheet at once while it is still null.
   */
  var selectedClip: Clip? = null

  override fun getLayout(): Int {
    return R.layout.bottom_sheet_actions
  }

  /**
   * All three areas are built inside one try block, so an exception in an earlier step, such as a
   * failed cast of ctxt, leaves the later areas unfilled and is not reported.
   */
  override fun setupViews(dialog: Dialog) {
    val clip = selectedClip
    if (clip == null) {
      dismiss()
      return
    }

    try {
      setTopBar(clip)
      setActionBar(dialog, clip)
      setShareAppBar(dialog, clip)
    } catch (ignored: Exception) {
    }
  }

  fun setTopBar(clip: Clip) {
    // Cast to HomeActivity so undo, archive and delete can remove the clip's row from its adapter;
    // under another host this throws and the catch in setupViews ends the setup.
    val activity = ctxt as HomeActivity

    // Setup for the undo button
    val undoButton = dialog.findViewById<ImageView>(R.id.undo_icon)
    // Undo shows only in trash mode, while archive and tag show only outside it, so a trashed clip
    // can be restored but not archived or tagged.
    undoButton.isVisible(clip.isTrashMode())
    undoButton.setOnClickListener {
      unDelete(clip, ctxt)
      activity.removeItemFromAdapter(clip.uuid)
      dialog.dismiss()
    }
    undoButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup the archived button
    val archivedButton = dialog.findViewById<ImageView>(R.id.archived_icon)
    archivedButton.isVisible(!clip.isTrashMode())
    archivedButton.setOnClickListener {
      // Archive toggles: an archived clip is unarchived and any other clip is archived, and either
      // way it leaves the current list, so its row is removed.
      val isArchived = clip.isArchiveMode()
      if (isArchived) {
        unArchive(clip, ctxt)
      } else if (!isArchived) {
        archive(clip, ctxt)
      }

      activity.removeItemFromAdapter(clip.uuid)
      dismiss()
    }
    archivedButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup for the copy button
    val copyButton = dialog.findViewById<ImageView>(R.id.copy_icon)
    copyButton.setOnClickListener {
      copy(clip, ctxt)
      dismiss()
    }
    copyButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup for the share button
    val shareButton = dialog.findViewById<ImageView>(R.id.share_icon)
    shareButton.setOnClickListener {
      share(clip, ctxt)
      dismiss()
    }
    shareButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup for the tag button
    val tagIcon = dialog.findViewById<ImageView>(R.id.tag_icon)
    tagIcon.isVisible(!clip.isTrashMode())
    tagIcon.setOnClickListener {
      openTagChooserSheet(ctxt as AppCompatActivity, clip)
      dismiss()
    }
    tagIcon.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup for the delete button
    val deleteButton = dialog.findViewById<ImageView>(R.id.delete_icon)
    deleteButton.setOnClickListener {
      deleteAppropriately(clip, ctxt)
      activity.removeItemFromAdapter(clip.uuid)
      dismiss()
    }
    deleteButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    // Setup for the edit button
    val editButton = dialog.findViewById<ImageView>(R.id.edit_icon)
    editButton.setOnClickListener {
      edit(clip, ctxt)
      dismiss()
    }
    editButton.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)
  }

  fun setActionBar(dialog: Dialog, clip: Clip) {
    // The call below resolves to the top-level setActionBar taking a context and a FlexboxLayout,
    // not to this method; its callback closes the sheet once an action is picked.
    val ctxt = ctxt as AppCompatActivity
    val actionBar = dialog.findViewById(R.id.clip_action_list) as FlexboxLayout
    setActionBar(ctxt, clip, actionBar) {
      dismiss()
    }
  }

  fun setShareAppBar(dialog: Dialog, clip: Clip) {
    val ctxt = ctxt as AppCompatActivity
    val appBar = dialog.findViewById(R.id.app_action_list) as FlexboxLayout
    setShareAppBar(ctxt, clip, appBar, View.OnClickListener { dismiss() })
  }

}
