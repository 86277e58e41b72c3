/*
 * Checks the clip table's ordering and lookup. getAll returns clips newest timestamp first, saving
 * an already stored clip updates its row, and getByClip finds a clip by its text even when two
 * rows share it.
 */
package com.albevia.clipo.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipDatabaseTest {

  private val app = RuntimeEnvironment.getApplication()

  /**
   * Sets the text and timestamp on a fresh clip and stores it. apply returns the clip, so a test
   * can edit it and save it again.
   */
  private fun save(text: String, time: Long) = Clip.getEmptyClipItem().apply {
    clip = text
    timestamp = time
    save(app)
  }

  @Test
  fun savedClipsComeBackNewestFirstAndByTheirText() {
    save("first", 1000)
    save("third", 3000)
    val second = save("second", 2000)
    save("again", 4000)
    save("again", 5000)
    // Saving a stored clip again updates its row.
    second.clip = "second, edited"
    second.save(app)

    // Both "again" rows are listed. The edited clip keeps its place from timestamp 2000 and is not
    // added as a new row.
    assertEquals(listOf("again", "again", "third", "second, edited", "first"),
        Clip.db(app).all.map { it.clip })
    assertEquals("again", Clip.db(app).getByClip("again").clip)
  }
}
