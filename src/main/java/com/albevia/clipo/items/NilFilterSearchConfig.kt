/*
 * Filter that does no narrowing: it returns the list it is given.
 */
package com.albevia.clipo.items

import com.albevia.clipo.database.Clip

class NilFilterSearchConfig : IFilterSearchConfig {
  override fun filter(list: List<Clip>): List<Clip> {
    return list
  }
}
