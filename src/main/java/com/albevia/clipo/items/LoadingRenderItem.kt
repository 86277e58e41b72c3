/*
 * Placeholder row that maps to the LOADING view type and carries no data.
 */
package com.albevia.clipo.items

class LoadingRenderItem : RenderItem() {
  override val type = Type.LOADING
}
