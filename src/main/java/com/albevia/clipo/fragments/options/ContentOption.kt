/*
 * Holds the data for a tappable row whose title and subtitle are string resource IDs.
 */
package com.albevia.clipo.fragments.options

open class ContentOption(
  val title: Int,
  val subtitle: Int,
  val action: () -> kotlin.Unit = {},
  isChecked: Boolean = false,
  visible: Boolean = true
) : Option(visible, isChecked) {

}
