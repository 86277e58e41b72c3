/*
 * Specializes the generic RecyclerViewAdapter for AppChooserItem entries by passing it the
 * item_app_item layout and the AppChooserRVHolder class, adding no behavior of its own.
 */
package com.albevia.clipo.adapter

import android.content.Context

import com.albevia.clipo.R
import com.albevia.clipo.items.AppChooserItem
import com.albevia.clipo.views.AppChooserRVHolder
import com.github.albevia.starter.recyclerview.RecyclerViewAdapter

class AppChooserAdapter(
    context: Context
) : RecyclerViewAdapter<AppChooserItem, AppChooserRVHolder>(
    context,
    R.layout.item_app_item,
    AppChooserRVHolder::class.java) {
}
