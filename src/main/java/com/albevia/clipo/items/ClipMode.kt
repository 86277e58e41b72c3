/*
 * The three views a clip list can show.
 */
package com.albevia.clipo.items

enum class ClipMode() {
  DEFAULT,
  ARCHIVED,
  TRASH,
}
