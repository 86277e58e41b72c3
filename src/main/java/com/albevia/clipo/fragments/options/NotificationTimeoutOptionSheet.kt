/*
 * Lists six timeout rows and checks the one equal to the stored value. Picking a row stores its
 * minutes and rebuilds the list through reset(dialog), so the check moves to it.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.PrefKeys

/**
 * Minutes after which the clip notification is hidden; -1 never hides it.
 */
class NotificationTimeoutOptionSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): List<Option> {
    // With nothing stored, -1 is read, so the "never" row is checked.
    val selected = ClipoApp.store.get(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name, -1)
    return listOf(-1, 1, 5, 15, 30, 60).map { minutes ->
      IconOption(
          if (minutes < 0) ctxt.getString(R.string.notification_timeout_never)
          else ctxt.getString(R.string.notification_timeout_minutes, minutes),
          onClick = {
            ClipoApp.store.put(PrefKeys.HIDE_NOTIFICATION_TIMEOUT.name, minutes)
            reset(dialog)
          },
          isChecked = selected == minutes)
    }
  }
}
