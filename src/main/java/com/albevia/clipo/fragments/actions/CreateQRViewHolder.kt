/*
 * Looks up from the dialog the progress animation, QR image, share action and clip text that the
 * QR sheet fills in once the code is built.
 */
package com.albevia.clipo.fragments.actions

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.R
import pl.droidsonroids.gif.GifImageView

data class CreateQRViewHolder(val dialog: Dialog) {
  val progressBar: GifImageView = dialog.findViewById(R.id.progress_bar) as GifImageView
  val qrCode: ImageView = dialog.findViewById(R.id.qr_code) as ImageView
  val shareLayout: TextView = dialog.findViewById(R.id.share_qr) as TextView
  val clip: TextView = dialog.findViewById(R.id.clip) as TextView
}
