/*
 * Contract for narrowing a list of clips to the ones a search keeps.
 */
package com.albevia.clipo.items

import com.albevia.clipo.database.Clip

interface IFilterSearchConfig {
  fun filter(list: List<Clip>): List<Clip>
}
