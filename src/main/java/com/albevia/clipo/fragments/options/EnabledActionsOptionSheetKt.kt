/*
 * Maps each handler from ActionUtils to an ActionOptionItem. Its enabled flag comes from
 * ClipoApp.store under the name of the handler's pref key, with true passed as the default.
 */
@file:JvmName("EnabledActionsOptionSheetKt")

package com.albevia.clipo.fragments.options

import android.content.Context
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.actions.ActionUtils

fun actionOptions(context: Context): List<ActionOptionItem> {
  return ActionUtils.getHandlers(context).map {
    ActionOptionItem(context, it.getDrawable(), it.getTitle(), it.getEnabledDescription(), it.getBackgroundColor(), it
        .getPrefKey(), ClipoApp.store.get(it.getPrefKey().name, true))
  }
}
