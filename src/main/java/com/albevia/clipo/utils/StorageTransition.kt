/*
 * Writes initial values once: the general preferences plus an enabled flag for every action
 * handler's key, guarded by TRANSITION_COMPLETED.
 */
package com.albevia.clipo.utils

import android.content.Context
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.actions.ActionUtils

object StorageTransition {

  @JvmStatic
  fun transition(context: Context) {
    val store = ClipoApp.store
    if (store.get(PrefKeys.TRANSITION_COMPLETED.name, false)) {
      return
    }

    // General data
    store.put(PrefKeys.SHOW_PUSH_NOTIFICATIONS.name, true)
    store.put(PrefKeys.SHOW_NOTIFICATIONS.name, true)
    store.put(PrefKeys.SHOW_PERSISTANT_NOTIFICATION.name, false)
    store.put(PrefKeys.SOUND_NOTIFICATIONS.name, true)
    store.put(PrefKeys.VIBRATE_NOTIFICATIONS.name, true)
    store.put(PrefKeys.LOW_PRI_NOTIFICATIONS.name, false)
    store.put(PrefKeys.ENABLE_CLIPS.name, true)
    // DARK_NOTIFICATION is set to true here, although its PrefKeys default is false.
    store.put(PrefKeys.DARK_NOTIFICATION.name, true)

    store.put(PrefKeys.DEFAULT_TTS_LOCALE.name, "")
    store.put(PrefKeys.DEFAULT_SHARE.name, "")
    store.put(PrefKeys.DEFAULT_LOCALE.name, "")
    store.put(PrefKeys.DEFAULT_SEARCH.name, 0)
    store.put(PrefKeys.DEFAULT_NOTIFICATION_COLOR.name, 0)

    store.put(PrefKeys.FIRST_LAUNCH.name, true)

    // Default storage keys
    ActionUtils.getHandlers(context).forEach {
      store.put(it.getPrefKey().name, true)
    }

    // Done
    store.put(PrefKeys.TRANSITION_COMPLETED.name, true)
  }
}
