/*
 * A list row that shows a string resource with a click listener.
 */
package com.albevia.clipo.items

import android.view.View

class ButtonRenderItem(val string: Int, val listener: View.OnClickListener) : RenderItem() {

  override val type: Type = Type.BUTTON
}
