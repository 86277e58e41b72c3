package com.albevia.clipo.utils

import android.content.Context
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.database.Clip

/**
 * Sibling of StorageTransition: moves the clips of the older file cache (DatabaseHandler's
 * CACHE.txt) into the clip table, once.
 */
object DatabaseTransition {

  @JvmStatic
  fun transition(context: Context) {
    val store = ClipoApp.store
    if (store.get(PrefKeys.DATABASE_TRANSITION.name, false)) {
      return
    }
    // The cache lists the newest clip first, so it is saved last.
    DatabaseHandler.getJSONItems(context).asReversed().forEach {
      Clip.deserialize(it)?.save(context)
    }
    store.put(PrefKeys.DATABASE_TRANSITION.name, true)
  }
}
