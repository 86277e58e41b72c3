/*
 * Lists every tag as a checkable option for one clip, sorted by how many clips use each tag.
 * Tapping a tag toggles it on the clip and saves the clip. reset then rebuilds the list, so the
 * checks reflect the saved tags. selectedClip must be set before loading, or the sheet closes at
 * once with no options.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.options.Option
import com.albevia.clipo.fragments.options.OptionsBottomSheetBase

class TagChooserBottomSheet : OptionsBottomSheetBase() {

  var selectedClip: Clip? = null

  override fun options(dialog: Dialog): List<Option> {
    if (selectedClip == null) {
      dismiss()
      return listOf()
    }

    dialog.findViewById<View>(R.id.create_tag_panel).setOnClickListener {
      openSheet(ctxt as AppCompatActivity, TagCreationBottomSheet())
      dismiss()
    }

    val clip = selectedClip!!
    // A tag counts as checked when its uuid appears anywhere in this string. A clip with no tags
    // gets an empty string, so nothing is checked.
    val selectedTags = clip.tags ?: ""
    return Tag
        .db(context)
        .getAll()
        .map {
          val count = Clip.db(context).getCountByTag(it.getUidLabelRegex())
          TagOption(
              tag = it,
              count = count,
              isChecked = selectedTags.contains(it.uuid),
              onEditClick = { openTagCreationSheet(ctxt as AppCompatActivity, it); dismiss() },
              onTagClick = { tag ->
                val contains = selectedTags.contains(tag.uuid)
                if (contains) {
                  clip.removeTag(tag)
                } else if (!contains) {
                  clip.addTag(tag)
                }
                clip.save(context)
                selectedClip = clip
                reset(dialog)
              }
          )
        }
        .sortedByDescending { it.count }
  }

  override fun getLayout(): Int = R.layout.bottom_sheet_tag_picker

  override fun needsUiThreadForLoad(): Boolean = true

}
