/*
 * Drives ClipActivity and ClipCreateOrEditActivity through their intents: opening a stored clip by
 * CLIP_UID, the fallback text extras, the compress and QR sheets, and creating then editing a
 * clip. Activities are built with Robolectric's setup(). Waits use idleUntil because action
 * buttons, network results and bitmaps reach the main looper some time after the activity starts.
 */
package com.albevia.clipo.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.R
import com.albevia.clipo.actions.getCompressedLinkIntent
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.actions.CompressUrlBottomSheet
import com.albevia.clipo.fragments.actions.CreateQRCodeBottomSheet
import com.albevia.clipo.fragments.actions.GOOGLE_COMPRESSION_URL
import com.albevia.clipo.fragments.actions.openSheet
import com.albevia.clipo.idleUntil
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipActivityTest {

  private val app = RuntimeEnvironment.getApplication()

  /**
   * The clip's uid is read after save and passed as the CLIP_UID extra.
   */
  private fun save(text: String): Clip {
    val clip = Clip.getEmptyClipItem()
    clip.clip = text
    clip.save(app)
    return clip
  }

  private fun open(intent: Intent) =
      Robolectric.buildActivity(ClipActivity::class.java, intent).setup().get()

  @Test
  fun showsTheClipOfTheUidWithItsActions() {
    val clip = save("call +1 555 123 4567")
    val activity = open(Intent(app, ClipActivity::class.java).putExtra("CLIP_UID", clip.uid))
    assertEquals("call +1 555 123 4567", activity.findViewById<TextView>(R.id.clip).text.toString())
    val bar = activity.findViewById<com.google.android.flexbox.FlexboxLayout>(R.id.clip_action_list)
    // The action buttons are added after the activity starts, so the test waits until the flexbox
    // has children rather than checking right after setup.
    idleUntil { bar.childCount > 0 }
    assertTrue(bar.childCount > 0)
  }

  @Test
  fun notificationTextStandsInForAClipNoLongerStored() {
    // Uid 999 matches no saved clip, so the CLIP_KEY text is shown instead; the same uid without
    // these extras closes the page, as the next test checks.
    val activity = open(Intent(app, ClipActivity::class.java)
        .putExtra("CLIP_UID", 999).putExtra("CLIP_KEY", "gone").putExtra("CLIP_TIME_KEY", 1L))
    assertEquals("gone", activity.findViewById<TextView>(R.id.clip).text.toString())
  }

  @Test
  fun unknownUidClosesThePage() {
    val activity = open(Intent(app, ClipActivity::class.java).putExtra("CLIP_UID", 999))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun compressIntentOpensTheShortenSheetWhichShowsTheFailure() {
    // A closed port on this machine: the request fails as the shut-down service does.
    val port = ServerSocket(0).use { it.localPort }
    GOOGLE_COMPRESSION_URL = "http://127.0.0.1:$port/v1/url?key="
    val clip = save("see https://example.com/a/long/path")
    val activity = open(getCompressedLinkIntent(app, clip, "https://example.com/a/long/path"))
    idleUntil { activity.supportFragmentManager.fragments.any { it is CompressUrlBottomSheet } }
    // single() also fails if the sheet was added more than once.
    val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CompressUrlBottomSheet>().single()
    val dialog = sheet.dialog!!
    assertEquals("https://example.com/a/long/path",
        dialog.findViewById<TextView>(R.id.long_url).text.toString())
    val shortUrl = dialog.findViewById<TextView>(R.id.short_url)
    // "Failed... :(" is the text the sheet is expected to show when the shortening request fails.
    idleUntil { shortUrl.text.toString() == "Failed... :(" }
    assertEquals("Failed... :(", shortUrl.text.toString())
  }

  @Test
  fun qrSheetMakesAnImageOfTheText() {
    val clip = save("Hello QR")
    val activity = open(Intent(app, ClipActivity::class.java).putExtra("CLIP_UID", clip.uid))
    // The sheet is added to the fragment manager later, so the test waits for a fragment before
    // looking it up by type.
    activity.openSheet(clip, CreateQRCodeBottomSheet())
    idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
    val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CreateQRCodeBottomSheet>().single()
    // The ImageView's drawable is read only once mBitmap is set; it is cast to BitmapDrawable, so
    // the sheet must show the bitmap directly.
    idleUntil { sheet.mBitmap != null }
    val image = sheet.dialog!!.findViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable
    assertTrue(image.bitmap.width > 0)
    assertEquals("Hello QR", sheet.dialog!!.findViewById<TextView>(R.id.clip).text.toString())
  }

  @Test
  fun createsThenEditsAClip() {
    val create = Robolectric.buildActivity(ClipCreateOrEditActivity::class.java).setup().get()
    create.findViewById<EditText>(R.id.clip).setText("new clip")
    create.findViewById<TextView>(R.id.done).performClick()
    assertTrue(create.isFinishing)
    // With no extras the activity creates a new clip; single() also checks that nothing else was
    // stored.
    val saved = Clip.db(app).getAll().single()
    assertEquals("new clip", saved.clip)

    val edit = Robolectric.buildActivity(ClipCreateOrEditActivity::class.java,
        Intent(app, ClipCreateOrEditActivity::class.java).putExtra("CLIP_UID", saved.uid)).setup().get()
    assertEquals("new clip", edit.findViewById<EditText>(R.id.clip).text.toString())
    edit.findViewById<EditText>(R.id.heading).setText("title")
    edit.findViewById<EditText>(R.id.clip).setText("edited clip")
    edit.findViewById<TextView>(R.id.done).performClick()
    val edited = Clip.db(app).getAll().single()
    // Editing keeps the uid and updates the same row, so the table still holds one clip.
    assertEquals(saved.uid, edited.uid)
    assertEquals("edited clip", edited.clip)
    assertEquals("title", edited.heading)
  }
}
