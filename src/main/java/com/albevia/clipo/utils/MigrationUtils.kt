/*
 * Deletes clips in TRASH mode older than one week on a background AsyncTask thread, asking the
 * clip database for them by mode and cutoff timestamp.
 */
package com.albevia.clipo.utils

import android.content.Context
import android.os.AsyncTask
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.ClipMode
import java.util.Calendar

fun removeOlderClips(context: Context) {
    AsyncTask.execute {
        val calendar = Calendar.getInstance()
        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an Int.
        val weekInMillis = 7 * 24 * 60 * 60 * 1000
        val fourWeeksOldTimestamp = calendar.timeInMillis - weekInMillis
        Clip.db(context).getOlderByMode(
            arrayOf(ClipMode.TRASH.name),
            fourWeeksOldTimestamp).forEach {
            it.delete(context)
        }
    }
}
