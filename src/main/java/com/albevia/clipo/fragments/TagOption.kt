/*
 * Holds one tag row for an option list: the tag, its count and click callbacks; the first Option
 * argument is always true and isChecked is passed through.
 */
package com.albevia.clipo.fragments

import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.options.Option

class TagOption(
        val tag: Tag,
        val count: Int,
        val onClick: () -> Unit = {},
        val onTagClick: (tag: Tag) -> Unit = {},
        val isEditable: Boolean = true,
        val onEditClick: () -> Unit = {},
        isChecked: Boolean = false
): Option(true, isChecked)
