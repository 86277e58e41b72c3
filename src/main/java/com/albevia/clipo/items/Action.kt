/*
 * Describes one launchable action for a clip, holding its intent and display resources.
 */
package com.albevia.clipo.items

import android.content.Context
import android.content.Intent

data class Action(
    val type: String = "",
    val intent: Intent,
    val metaString: String = "",
    val drawable: Int,
    val text: Int,
    val label: Int,
    val bgColor: Int = 0,
    val priority: Int = 2,
    val click: (Context) -> Unit = {}
) : Comparable<Action> {
  // Only priority is compared, so sorting puts lower values first, and unequal actions can compare
  // as 0.
  override fun compareTo(other: Action): Int = priority.compareTo(other.priority)
}
