/*
 * Drives the home screen's clip action sheet and its tag sheets under Robolectric on a 400 by 2000
 * dp screen. Each test saves clips or tags, launches HomeActivity, opens a sheet through the
 * fragments package's open functions, taps a view in the latest dialog and then reads the
 * database. The visible list is checked with the shared shownClips helper, and rows inside sheets
 * are found by their text with findText.
 */
package com.albevia.clipo.fragments

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.albevia.clipo.R
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.findText
import com.albevia.clipo.idle
import com.albevia.clipo.items.ClipMode
import com.albevia.clipo.shownClips
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ClipSheetAndTagsTest {

  private val app = RuntimeEnvironment.getApplication()

  /**
   * Each clip is timestamped with the current time, so later saves sort above earlier ones. The
   * mode defaults to DEFAULT.
   */
  private fun save(text: String, mode: ClipMode = ClipMode.DEFAULT): Clip {
    val clip = Clip.getEmptyClipItem()
    clip.clip = text
    clip.mode = mode.name
    clip.timestamp = System.currentTimeMillis()
    clip.save(app)
    return clip
  }

  private fun launch(): HomeActivity {
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    idle()
    return activity
  }

  /**
   * Drains the looper so the dialog of the sheet just opened exists, then returns the most recent
   * dialog Robolectric has recorded.
   */
  private fun sheet(): Dialog {
    idle()
    return ShadowDialog.getLatestDialog() as Dialog
  }

  /** Opens the clip's sheet from the list, taps one of its icons and checks the row is gone. */
  private fun tapOnClip(activity: HomeActivity, clip: Clip, icon: Int) {
    assertTrue(shownClips(activity).contains(clip.clip))
    openClipActionSheet(activity, clip)
    sheet().findViewById<View>(icon).performClick()
    idle()
    assertTrue(!shownClips(activity).contains(clip.clip))
  }

  /**
   * Reads the stored mode by uuid rather than from the test's own object. It returns null when no
   * row has that uuid.
   */
  private fun modeOf(clip: Clip) = Clip.db(app).getByUUID(clip.uuid)?.mode

  @Test
  fun sheetMovesTheClipAndDropsItsRow() {
    // Clips are saved in DEFAULT, ARCHIVED and TRASH modes. archiveClicked and trashClicked later
    // switch the list, so clips in the other modes can be tapped too.
    val toArchive = save("to archive")
    val toTrash = save("to trash")
    val archived = save("archived clip", ClipMode.ARCHIVED)
    val trashed = save("trashed clip", ClipMode.TRASH)
    val doomed = save("doomed clip", ClipMode.TRASH)
    val activity = launch()

    tapOnClip(activity, toArchive, R.id.archived_icon)
    assertEquals(ClipMode.ARCHIVED.name, modeOf(toArchive))
    tapOnClip(activity, toTrash, R.id.delete_icon)
    assertEquals(ClipMode.TRASH.name, modeOf(toTrash))

    activity.archiveClicked()
    idle()
    // In the archive list the archive icon returns a clip to DEFAULT. In the trash, the undo icon
    // does the same.
    tapOnClip(activity, archived, R.id.archived_icon)
    assertEquals(ClipMode.DEFAULT.name, modeOf(archived))

    activity.trashClicked()
    idle()
    tapOnClip(activity, trashed, R.id.undo_icon)
    assertEquals(ClipMode.DEFAULT.name, modeOf(trashed))
    // Deleting from the trash is for good.
    tapOnClip(activity, doomed, R.id.delete_icon)
    assertNull(Clip.db(app).getByUUID(doomed.uuid))
  }

  /**
   * Opens the tag sheet for a new tag when tag is null, or for that tag otherwise. It types the
   * label, picks swatch colorIndex when it is not negative, then presses create. The default of -1
   * leaves the colour as the sheet set it.
   */
  private fun submitTag(activity: HomeActivity, tag: Tag?, label: String, colorIndex: Int = -1) {
    openTagCreationSheet(activity, tag)
    val dialog = sheet()
    dialog.findViewById<EditText>(R.id.tag_label).setText(label)
    if (colorIndex >= 0) {
      val swatches = dialog.findViewById<FlexboxLayout>(R.id.flexbox_layout)
      swatches.getChildAt(colorIndex).findViewById<View>(R.id.color_icon).performClick()
    }
    dialog.findViewById<View>(R.id.create_tag_button).performClick()
    idle()
  }

  @Test
  fun tagsAreCreatedEditedAndDeleted() {
    val activity = launch()
    // A blank label creates nothing, and a padded label is stored trimmed, so " Work " becomes
    // "Work".
    submitTag(activity, null, "   ")
    assertEquals(0, Tag.db(app).getAll().size)

    submitTag(activity, null, " Work ")
    val tag = Tag.db(app).getAll().single()
    assertEquals("Work", tag.label)

    val colors = app.resources.getIntArray(R.array.bright_colors)
    // Editing with swatch 1 still leaves a single tag, now with colour bright_colors[1].
    submitTag(activity, tag, "Job", 1)
    val edited = Tag.db(app).getAll().single()
    assertEquals("Job", edited.label)
    assertEquals(colors[1], edited.color)

    openTagCreationSheet(activity, edited)
    sheet().findViewById<View>(R.id.delete_tag_button).performClick()
    idle()
    assertEquals(0, Tag.db(app).getAll().size)
  }

  @Test
  fun chooserTagsTheClipAndTheTagFilterListsIt() {
    // 0xff00897b is beyond Int range, so Kotlin reads it as a Long, and toInt() turns it into the
    // signed ARGB Int.
    val tag = Tag.gen("Ideas", 0xff00897b.toInt())
    tag.save(app)
    val tagged = save("tagged clip")
    save("other clip")
    val activity = launch()

    openTagChooserSheet(activity, tagged)
    val row = findText(sheet().window!!.decorView, "Ideas")!!
    // The text view holding the label may not be clickable itself, so the loop climbs parents
    // until it reaches a clickable view.
    var clickable: View = row
    while (!clickable.isClickable) clickable = clickable.parent as View
    clickable.performClick()
    idle()
    assertTrue(Clip.db(app).getByUUID(tagged.uuid).tags.contains(tag.uuid))

    // Filtering by the tag must leave only the tagged clip in the list.
    activity.tagClicked(tag)
    idle()
    assertEquals(listOf("tagged clip"), shownClips(activity))

    // A second tap on the row takes the tag off again.
    val again = findText(sheet().window!!.decorView, "Ideas")!!
    clickable = again
    while (!clickable.isClickable) clickable = clickable.parent as View
    clickable.performClick()
    idle()
    assertTrue(!Clip.db(app).getByUUID(tagged.uuid).tags.contains(tag.uuid))
  }
}
