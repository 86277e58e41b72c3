/*
 * Binds an UPSELL item into a card: the action's label as title, the clip's text as description,
 * and the action's drawable on a circle of the action's background colour. Text and card colours
 * come from the current ClipoApp theme on every bind. A tap runs the item's listener and then
 * starts the action's intent. The class is open and the next icon is protected, so subclasses can
 * show the icon that populate hides.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.utils.ColorCircleDrawable
import com.albevia.clipo.utils.isVisible
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

open class UpsellRecyclerHolder(context: Context, root: View) : RecyclerViewHolder<RenderItem>(context, root) {

    private val upsellTitle: TextView
    private val upsellDescription: TextView
    private val actionIcon: ImageView
    protected val hide: ImageView
    private val card: CardView

    init {
        upsellTitle = root.findViewById(R.id.upsell_title) as TextView
        upsellDescription = root.findViewById(R.id.upsell_description) as TextView
        actionIcon = root.findViewById(R.id.action_icon) as ImageView
        hide = root.findViewById(R.id.next_icon) as ImageView
        card = root.findViewById(R.id.upsell_card) as CardView
    }

    /**
     * The cast throws ClassCastException unless the item is an UpsellRenderItem.
     */
    override fun populate(item: RenderItem, extra: Bundle) {
        val data = item as UpsellRenderItem
        upsellTitle.setText(data.action.label)
        upsellTitle.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        upsellDescription.setText(data.clip.clip)
        upsellDescription.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)

        // action.bgColor is a colour resource id, resolved here to a colour value for the circle.
        val bgColor = ContextCompat.getColor(context, data.action.bgColor)
        actionIcon.setImageResource(data.action.drawable)
        actionIcon.background = ColorCircleDrawable(bgColor)

        // The next icon is hidden on every bind, so a recycled view never keeps it visible.
        isVisible(hide, false)
        hide.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
        card.setCardBackgroundColor(ClipoApp.clipoTheme.bottomToolbarBackground)
        root.setOnClickListener {
            // The listener runs before the intent, so it fires even when no activity can handle
            // the intent, and that failure is swallowed.
            data.listener()
            try {
                context.startActivity(data.action.intent)
            } catch (exception: Exception) {
            }
        }
    }
}
