/*
 * Builds the option rows of a bottom sheet. setupViews gets the list from the subclass's
 * options(), either at once on the calling thread or inside a MultiAsyncTask whose result reaches
 * handle. Either way, setOptions then renders the rows into the sheet layout and onLoaded runs
 * after it. Because setOptions clears the container first, reset repeats the whole load and
 * replaces the rows rather than adding to them.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.albevia.clipo.R
import com.albevia.clipo.fragments.TagOption
import com.albevia.clipo.fragments.TagOptionView
import com.albevia.clipo.fragments.ThemedBottomSheet
import com.github.albevia.starter.async.MultiAsyncTask

abstract class OptionsBottomSheetBase : ThemedBottomSheet() {

    override fun setupViews(dialog: Dialog) {
        // When this returns true, options() runs right here so it may touch the dialog's views.
        // Otherwise it runs in the task's run, and the rows are built only in handle.
        if (needsUiThreadForLoad()) {
            setOptions(dialog, options(dialog))
            onLoaded(dialog)
        } else {
            MultiAsyncTask.execute(object : MultiAsyncTask.Task<List<Option>> {
                override fun run(): List<Option> = options(dialog)

                override fun handle(result: List<Option>) {
                    setOptions(dialog, result)
                    onLoaded(dialog)
                }
            })
        }
    }

    fun reset(dialog: Dialog) {
        setupViews(dialog)
    }

    fun setOptions(dialog: Dialog, options: List<Option>) {
        // Zero is the default and means no title, so the title view is left as the layout defines
        // it.
        if (titleResource() != 0) {
            val title = dialog.findViewById<TextView>(R.id.sheet_title)
            title.setText(titleResource())
            title.visibility = View.VISIBLE
        }

        val layout = dialog.findViewById<LinearLayout>(R.id.options_list)
        // Clearing first keeps a second setupViews call, for example from reset, from duplicating
        // every row.
        layout.removeAllViews()
        val context = dialog.context
        options.forEach { option ->
            if (!option.visible) return@forEach
            // Branches are tried in order and the first matching type wins. An Option of an
            // unlisted type becomes a blank View that still takes a place in the list.
            val view = when (option) {
                is ContentOption -> {
                    ContentOptionView(context, option).contentView
                }
                is SwitchOption -> SwitchView(context, option).contentView
                is IconOption -> IconOptionView(context, option).contentView
                is ActionOptionItem -> ActionIconOptionView(context, option).contentView
                is CheckedIconOption -> CheckedIconOptionView(context, option).contentView
                is SeparatorOption -> SeparatorOptionView(context, option).contentView
                is DrawableOption -> DrawableOptionView(context, option).contentView
                is TagOption -> TagOptionView(context, option).contentView
                else -> View(context)
            }
            layout.addView(view)
        }
    }

    override fun getLayout(): Int = R.layout.bottom_sheet_options

    abstract fun options(dialog: Dialog): List<Option>

    open fun titleResource(): Int = 0

    open fun onLoaded(dialog: Dialog) {}

    open fun needsUiThreadForLoad(): Boolean = false
}
