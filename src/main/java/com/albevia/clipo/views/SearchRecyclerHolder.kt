/*
 * Search row holder plus HomeActivity extensions that switch the home screen between its normal
 * and search states. Tapping the row calls startSearchMode, which removes the SEARCH row from the
 * adapter, swaps the toolbars, focuses the search bar, dims the smart search indicator when no
 * filter is set and opens the keyboard. stopSearchMode reverses this and puts the row back at the
 * top. setupSearchBar must run once so that typing reaches search, which passes the trimmed text
 * to addItemsInMode.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.items.NilFilterSearchConfig
import com.albevia.clipo.items.RenderItem
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

/**
 * The collapsed search row at the top of the list; a tap opens the search toolbar.
 */
class SearchRecyclerHolder(context: Context, root: View) : RecyclerViewHolder<RenderItem>(context, root) {

    override fun populate(item: RenderItem, extra: Bundle?) {
        // The cast throws ClassCastException if this holder is bound to anything but a
        // SearchRenderItem.
        val activity = (item as SearchRenderItem).activity
        root.setOnClickListener { activity.startSearchMode() }
    }
}

const val SEARCH_SIZE = 25

const val EXTENDED_SEARCH_SIZE = 50

fun HomeActivity.setupSearchBar() {
    // Each call adds another watcher, so calling this twice would run every search twice.
    searchBar.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence,
                                       start: Int,
                                       count: Int,
                                       after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence,
                                   start: Int,
                                   before: Int,
                                   count: Int
        ) {
            // Runs on every edit, so the list is rebuilt per keystroke; the trim removes spaces
            // and control characters at both ends, e.g. "  cat\n" becomes "cat".
            search(
                    charSequence.toString().trim { it <= ' ' }
            )
        }

        override fun afterTextChanged(editable: Editable) {

        }
    })
}

fun HomeActivity.search(searchString: String) {
    addItemsInMode(
            search = searchString
    )
}

fun HomeActivity.tryOpeningTheKeyboard() {
    try {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any exception is swallowed, so a failure just leaves the keyboard as it was.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    } catch (exception: Exception) {
    }
}


fun HomeActivity.tryClosingTheKeyboard() {
    try {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus!! throws when no view has focus; the catch below turns that into a no-op.
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    } catch (exception: Exception) {
    }
}

fun HomeActivity.startSearchMode() {
    // The row is removed while searching; stopSearchMode adds it back at position 0.
    adapter.removeByType(RenderItem.Type.SEARCH)
    homeToolbarTop.visibility = View.GONE
    homeToolbarSearch.visibility = View.VISIBLE
    searchBar.requestFocus()
    // Alpha 0.6 shows that no filter is active; any other config shows the indicator at full
    // opacity.
    if (filterSearchConfig is NilFilterSearchConfig) {
        findViewById<ImageView>(R.id.smartSearchIndicator).setAlpha(0.6f)
    } else {
        findViewById<ImageView>(R.id.smartSearchIndicator).setAlpha(1f)
    }
    tryOpeningTheKeyboard()
}

fun HomeActivity.stopSearchMode() {
    homeToolbarTop.visibility = View.VISIBLE
    homeToolbarSearch.visibility = View.GONE
    searchBar.requestFocus()
    // Restores the row that startSearchMode removed, at position 0.
    adapter.addUniqueItem(SearchRenderItem(this), 0)
    tryClosingTheKeyboard()
}
