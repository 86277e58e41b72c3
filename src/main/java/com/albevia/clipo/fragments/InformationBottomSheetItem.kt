/*
 * Holds what an information bottom sheet shows, with every field defaulting to an empty value.
 */
package com.albevia.clipo.fragments

data class InformationBottomSheetItem(
    val icon: Int = 0,
    val text: String = "",
    val action: Int = 0,
    val actionClick: () -> Unit = {}
)
