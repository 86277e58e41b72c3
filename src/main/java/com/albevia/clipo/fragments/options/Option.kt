/*
 * Base type for option rows, with defaulted visibility and checked state.
 */
package com.albevia.clipo.fragments.options

open class Option(val visible: Boolean = true, val isChecked: Boolean = false)
