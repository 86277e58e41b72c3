/*
 * Renders the clip's text as a QR code and lets the user share it as a JPEG image.
 * setupViewsWithClip starts building the bitmap on a background task, creates a permission manager
 * for writing external storage and themes the views. When the task hands back a bitmap, it is kept
 * in mBitmap, replaces the progress animation and enables the share action. Tapping share checks
 * the storage permission and requests it if it is missing. shareImage then writes the kept bitmap
 * into the media store and offers the resulting content URI to a chooser.
 */
package com.albevia.clipo.fragments.actions

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.github.albevia.starter.async.MultiAsyncTask
import com.github.albevia.starter.util.PermissionManager
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType

class CreateQRCodeBottomSheet: ActionBottomSheetBase() {

  var manager: PermissionManager? = null
  var mBitmap: Bitmap? = null
  override fun getLayout(): Int = R.layout.bottom_sheet_create_qrcode

  override fun setupViewsWithClip(dialog: Dialog, clip: Clip, bundle: Bundle) {
    val viewHolder = CreateQRViewHolder(dialog)
    getQRCode(clip, viewHolder)

    val PERMISSION_REQUESTER_ID = PermissionManager.REQUEST_CODE_ASK_PERMISSIONS
    manager = PermissionManager(ctxt as AppCompatActivity,
      arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
      ))

    viewHolder.progressBar.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)
    viewHolder.shareLayout.setTextColor(ClipoApp.clipoTheme.accentColor)
    viewHolder.clip.text = clip.clip
  }

  private fun getQRCode(clip: Clip, viewHolder: CreateQRViewHolder) {
    MultiAsyncTask.execute(object : MultiAsyncTask.Task<Bitmap> {
      override fun run(): Bitmap? {
        // The text is cut to its first 2000 characters. For example, a 5000-character clip encodes
        // only characters 0 through 1999, while a shorter clip is used whole.
        val clipText = clip.clip.substring(0, Math.min(2000, clip.clip.length))
        try {
          val qrStream = QRCode.from(clipText)
            .to(ImageType.JPG)
            .withSize(250, 250)
            .stream()
          val bytes = qrStream.toByteArray()
          return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
          // Any encoding or decoding failure returns null. handle then returns early, so the
          // progress animation stays and the share action is never enabled.
          return null
        }
      }
      override fun handle(bitmap: Bitmap?) {
        if (bitmap == null) return
        mBitmap = bitmap
        viewHolder.progressBar.visibility = View.GONE
        viewHolder.qrCode.setImageBitmap(bitmap)

        viewHolder.shareLayout.setOnClickListener {
          val manager = manager
          // A null manager counts as lacking the permission.
          if (manager?.hasAllPermissions() ?: false) {
            shareImage()
          } else {
            manager?.requestPermissions()
          }
        }
      }
    })
  }

  internal fun shareImage() {
    // Without a built bitmap there is nothing to share, so this returns at once.
    var mBitmap = mBitmap ?: return
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "image/jpeg"
    val values = ContentValues()
    values.put(MediaStore.Images.Media.TITLE, "title")
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    val uri = ctxt.contentResolver
      .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

    try {
      val outstream = ctxt.contentResolver.openOutputStream(uri!!)
      // The bitmap is written at JPEG quality 90 on Bitmap.compress's 0 to 100 scale.
      mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outstream)
      outstream!!.close()
    } catch (e: Exception) {}

    intent.putExtra(Intent.EXTRA_STREAM, uri)
    startActivity(Intent.createChooser(intent, getString(R.string.share_image)))
  }
}
