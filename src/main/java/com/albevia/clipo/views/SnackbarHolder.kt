/*
 * Drives a snackbar layout that holds a message and an undo button. Either set overload fills both
 * texts, from string resources or plain strings, binds the undo callback and shows the layout;
 * hide only makes the layout invisible.
 */
package com.albevia.clipo.views

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView
import com.albevia.clipo.R
import com.albevia.clipo.utils.isVisible

class SnackbarHolder(val context: Context, val snackbarLayout: View) {

    val text: TextView
    val undo: TextView

    init {
        text = snackbarLayout.findViewById(R.id.snackbar_text)
        undo = snackbarLayout.findViewById(R.id.snackbar_undo)
    }

    fun set(@StringRes snackText: Int, @StringRes snackUndo: Int,
            onUndoClick: () -> Unit) {
        text.setText(snackText)
        undo.setText(snackUndo)
        // Each set replaces the previous undo listener; clicking undo does not hide the layout, so
        // the callback must call hide if needed.
        undo.setOnClickListener { onUndoClick() }
        isVisible(snackbarLayout, true)
    }

    fun set(snackText: String, snackUndo: String,
            onUndoClick: () -> Unit) {
        text.setText(snackText)
        undo.setText(snackUndo)
        undo.setOnClickListener { onUndoClick() }
        isVisible(snackbarLayout, true)
    }


    fun hide() {
        isVisible(snackbarLayout, false)
    }

}
