/*
 * Describes a toggle row with string resource ids, a callback for the new checked state, and a
 * disabled flag.
 */
package com.albevia.clipo.fragments.options

class SwitchOption(
        val titleId: Int,
        val descriptionId: Int,
        val onClick: (Boolean) -> Unit = {},
        val disabled: Boolean = false,
        initiallyChecked: Boolean = false,
        visible: Boolean = true
) : Option(visible, initiallyChecked)
