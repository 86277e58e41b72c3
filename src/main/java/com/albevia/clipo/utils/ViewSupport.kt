/*
 * Toggles a view between VISIBLE and GONE, with a static setVisible form for Java.
 */
package com.albevia.clipo.utils

import android.view.View

fun View.isVisible(visible: Boolean) = setVisibility(
    when (visible) {
      true -> View.VISIBLE
      false -> View.GONE
    }
)

@JvmName("setVisible")
fun isVisible(view: View, visible: Boolean) = view.isVisible(visible)
