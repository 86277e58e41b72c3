/*
 * Shows a bottom sheet that creates or edits a Tag. openTagCreationSheet sets selectedTag before
 * showing; setupViews then either makes a blank teal tag or keeps the given one, and sets the
 * confirm button's text to match. Confirming trims the label and saves the tag, or deletes it when
 * the label is empty; the delete button deletes at once. The top-level setColorsList adds one
 * swatch for each color in an int array resource, and the sheet calls it again after each pick so
 * the check mark follows the chosen color.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Tag
import com.albevia.clipo.utils.ColorCircleDrawable
import com.google.android.flexbox.FlexboxLayout

class TagCreationBottomSheet: ThemedBottomSheet() {

    /**
     * Set before the sheet is shown; once setupViews has run it is not null, which the !! uses in
     * the click listeners rely on.
     */
    var selectedTag: Tag? = null

    override fun getLayout(): Int = R.layout.bottom_sheet_tag_creation

    override fun setupViews(dialog: Dialog) {
        val tagNameView = dialog.findViewById(R.id.tag_label) as EditText
        val createTagButton = dialog.findViewById(R.id.create_tag_button) as TextView
        val deleteTagButton = dialog.findViewById(R.id.delete_tag_button) as TextView
        val flexboxLayout = dialog.findViewById(R.id.flexbox_layout) as FlexboxLayout

        if (selectedTag == null) {
            selectedTag = Tag.gen("", ContextCompat.getColor(ctxt, R.color.material_teal_600))
            createTagButton.setText(R.string.tag_activity_create_button)
        } else {
            createTagButton.setText(R.string.tag_activity_update_button)
        }

        tagNameView.setText(selectedTag?.label ?: "")
        createTagButton.setOnClickListener {
            // trim with this predicate strips every character at or below a space, so control
            // characters are removed as well as blanks.
            selectedTag!!.label = tagNameView.text.toString().trim { it <= ' ' };
            // A blank label counts as a delete request; for a new tag this saves nothing, because
            // deleteTag returns early while uid is still 0.
            if (selectedTag!!.label.isEmpty()) {
                deleteTag()
            } else {
                addTag()
            }
            dismiss()
        }

        deleteTagButton.setOnClickListener {
            deleteTag()
            dismiss()
        }

        setColorsList(flexboxLayout)

        tagNameView.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        tagNameView.setHintTextColor(ClipoApp.clipoTheme.hintTextColor)
        deleteTagButton.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
        createTagButton.setTextColor(ClipoApp.clipoTheme.accentColor)
        dialog.findViewById<View>(R.id.separator_view).setBackgroundColor(ClipoApp.clipoTheme.hintTextColor)
    }

    private fun deleteTag() {
        // A null tag or a uid of 0 means the tag was never stored, so there is nothing to delete.
        if (selectedTag?.uid ?: 0 == 0) {
            return
        }
        selectedTag?.delete(context)
    }

    private fun addTag() {
        selectedTag?.save(context)
    }

    private fun setColorsList(flexboxLayout: FlexboxLayout) {
        val tag = selectedTag ?: return
        setColorsList(
                ctxt,
                flexboxLayout,
                R.array.bright_colors,
                { index, color -> tag.color == color },
                { index, color ->
                    selectedTag?.color = color
                    // Rebuilds the whole swatch list so that the check mark moves to the newly
                    // picked color.
                    setColorsList(flexboxLayout)
                }
        )
    }
}

fun openTagCreationSheet(activity: AppCompatActivity, tag: Tag?) {
    val sheet = TagCreationBottomSheet()
    sheet.setActivityOnCreation(activity)
    sheet.selectedTag = tag
    sheet.show(activity.supportFragmentManager, sheet.getTag())
}

fun setColorsList(
        context: Context,
        flexboxLayout: FlexboxLayout,
        colorsResource: Int,
        isColorSelected: (index: Int, color: Int) -> Boolean,
        onColorSelected: (index: Int, color: Int) -> Unit
) {
    // Clears any existing swatches, so a repeated call replaces the list instead of appending to
    // it.
    flexboxLayout.removeAllViews()
    var i = 0
    context.resources.getIntArray(colorsResource).forEach { color ->
        val item = View.inflate(context, R.layout.item_color_picker, null)
        val iconView = item.findViewById<ImageView>(R.id.color_icon)
        val selected = isColorSelected(i, color)
        // Resource 0 clears the image, so only the selected swatch shows the done icon.
        iconView.setImageResource(if (selected) R.drawable.ic_done_white_36dp else 0)
        val icon = ColorCircleDrawable(color)
        iconView.background = icon

        // Copies the current index, because the lambda would otherwise capture the mutable i and
        // see its final value; with three colors, a tap on the first would report 3.
        val j = i
        iconView.setOnClickListener {
            onColorSelected(j, color)
        }
        flexboxLayout.addView(item)
        i += 1
    }
}
