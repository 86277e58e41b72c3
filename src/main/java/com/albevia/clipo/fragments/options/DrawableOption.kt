/*
 * Holds the data for a tappable row that shows a Drawable beside a plain-text title and subtitle.
 */
package com.albevia.clipo.fragments.options

import android.graphics.drawable.Drawable

class DrawableOption(
  val title: String,
  val subtitle: String,
  val drawable: Drawable,
  val onClick: () -> kotlin.Unit = {},
  isChecked: Boolean = false,
  visible: Boolean = true
) : Option(visible, isChecked)
