/*
 * Shows a bar for a selected tag, tinted with the tag's colour and labelled with its name, with
 * edit, share and cancel buttons. Edit opens the tag creation sheet for this tag. Share loads the
 * clips matching the tag's regex and sends them as one text through a share intent. Cancel hides
 * the bar and then runs the caller's callback; each call to set rebinds all three listeners.
 */
package com.albevia.clipo.views

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.openTagCreationSheet
import com.albevia.clipo.utils.isVisible
import com.github.albevia.starter.util.IntentUtils

class TagSnackbarHolder(val context: HomeActivity, val snackbarLayout: View) {

    val icon: ImageView
    val text: TextView
    val edit: ImageView
    val share: ImageView
    val cancel: ImageView

    init {
        // Each cast throws if the id resolves to a view of another type.
        icon = snackbarLayout.findViewById(R.id.tag_selected_icon) as ImageView
        text = snackbarLayout.findViewById(R.id.tag_selected_text) as TextView
        edit = snackbarLayout.findViewById(R.id.tag_selected_edit) as ImageView
        share = snackbarLayout.findViewById(R.id.tag_selected_share) as ImageView
        cancel = snackbarLayout.findViewById(R.id.tag_selected_cancel) as ImageView
    }

    fun set(tag: Tag, onCancelClick: () -> Unit) {
        icon.setColorFilter(tag.color)
        text.setText(tag.label)
        edit.setOnClickListener { openTagCreationSheet(context, tag) }
        share.setOnClickListener {
            // The query runs at click time, so the shared text reflects the clips stored at that
            // moment.
            val clips = Clip.db(context).getClipsByTag(tag.uidLabelRegex)
            // Clips "a" and "b" give "a\n---\nb"; no matching clips give an empty text.
            val clip = clips.map { it.clip }.joinToString("\n---\n")
            Log.d("ShareText", "Size: ${clips.size}")
            Log.d("ShareText", clip)
            IntentUtils.ShareBuilder(context)
                    .setText(clip)
                    .setSubject("Clips for tag ${tag.label}")
                    .share()
        }
        cancel.setOnClickListener {
            // The bar is hidden before the callback runs.
            hide()
            onCancelClick()
        }
        isVisible(snackbarLayout, true)
    }


    fun hide() {
        isVisible(snackbarLayout, false)
    }

}
