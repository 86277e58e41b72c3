/*
 * Looks up from the dialog the long and short URL texts, the copy and share actions and the
 * loading animation that the URL-compression sheet themes and fills.
 */
package com.albevia.clipo.fragments.actions

import android.app.Dialog
import android.widget.TextView
import com.albevia.clipo.R
import pl.droidsonroids.gif.GifImageView

data class CompressUrlHolder(val dialog: Dialog) {
  val longUrl: TextView = dialog.findViewById(R.id.long_url) as TextView
  val shortUrl: TextView = dialog.findViewById(R.id.short_url) as TextView
  val copy: TextView = dialog.findViewById(R.id.copy) as TextView
  val share: TextView = dialog.findViewById(R.id.share) as TextView
  val loading: GifImageView = dialog.findViewById(R.id.progress_bar) as GifImageView
}
