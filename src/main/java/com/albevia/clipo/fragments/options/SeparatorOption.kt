/*
 * An Option subtype with no members of its own, which the sheet renders as a separator row.
 */
package com.albevia.clipo.fragments.options

open class SeparatorOption: Option()
