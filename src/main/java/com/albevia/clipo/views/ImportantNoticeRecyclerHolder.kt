/*
 * Binds an ImportantNoticeItem into a list row. The holder looks up the title, details, more, icon
 * and separator views once, at construction. Then populate fills the text and icon from the item's
 * resource ids, colours every view from the current ClipoApp theme and wires a click anywhere on
 * the row to the item's callback.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.items.RenderItem
import com.github.albevia.starter.recyclerview.RecyclerViewHolder

class ImportantNoticeRecyclerHolder(
        context: Context,
        root: View
) : RecyclerViewHolder<RenderItem>(context, root) {
    private val noticeTitle: TextView = root.findViewById(R.id.notice_title) as TextView
    private val noticeDetails: TextView = root.findViewById(R.id.notice_details) as TextView
    private val noticeMore: TextView = root.findViewById(R.id.notice_more) as TextView
    private val noticeIcon: ImageView = root.findViewById(R.id.notice_icon) as ImageView
    private val separator: View = root.findViewById(R.id.separatorViewBottom)

    override fun populate(item: RenderItem, extra: Bundle?) {
        // The cast is unchecked, so passing any other RenderItem throws ClassCastException; only
        // IMPORTANT_NOTICE items may be routed to this holder.
        val importantItem = item as ImportantNoticeItem

        noticeTitle.setText(importantItem.title)
        noticeTitle.setTextColor(ClipoApp.clipoTheme.primaryTextColor)
        noticeDetails.setText(importantItem.details)
        noticeDetails.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        noticeIcon.setImageResource(importantItem.icon)
        noticeMore.setTextColor(ClipoApp.clipoTheme.hintTextColor)
        root.setOnClickListener { importantItem.click.invoke() }
        separator.setBackgroundColor(ClipoApp.clipoTheme.hintTextColor)
    }
}
