/*
 * Drives HomeActivity from the launcher intent. It covers list order, paging, cloud broadcasts,
 * switching between home, archive and trash, deleting rows, link previews from a local HTTP
 * server, search and smart filters. save() stamps each clip age minutes in the past, so the ages
 * set the newest-first order that the list checks.
 */
package com.albevia.clipo.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Preview
import com.albevia.clipo.idle
import com.albevia.clipo.items.ClipMode
import com.albevia.clipo.items.ClipRenderItem
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.shownClips
import com.albevia.clipo.tapInSheet
import com.albevia.clipo.utils.PrefKeys
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The 2000dp-tall screen keeps the checked rows laid out at once; shownClips reads only the child
 * views the RecyclerView has attached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HomeActivityTest {

  private val app = RuntimeEnvironment.getApplication()

  private fun save(text: String, age: Long, mode: ClipMode = ClipMode.DEFAULT, heading: String? = null): Clip {
    val clip = Clip.getEmptyClipItem()
    clip.clip = text
    clip.heading = heading
    clip.mode = mode.name
    // Age is in minutes: age 30 gives a timestamp 1,800,000 ms before now.
    clip.timestamp = System.currentTimeMillis() - age * 60000L
    clip.save(app)
    return clip
  }

  /** The launcher activity as the system starts it. */
  private fun launch(): HomeActivity {
    // Resolves the launch intent from the manifest and checks that it targets HomeActivity before
    // building the activity from it.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(HomeActivity::class.java.name, intent.component!!.className)
    val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    idle()
    return activity
  }

  @Test
  fun launcherShowsSavedClipsNewestFirstAndStartsRecording() {
    save("older clip", 30)
    save("newest clip", 1)
    save("middle clip", 10)
    // The archived clip is newer than "older clip" but is left out; the home list shows neither
    // archived nor trashed clips.
    save("archived clip", 5, ClipMode.ARCHIVED)
    val activity = launch()
    assertEquals(listOf("newest clip", "middle clip", "older clip"), shownClips(activity))
    // No user is signed in: the start-up leaves the cloud references unset.
    assertNull(ClipoApp.firebaseClips)
    // Start-up is expected to start ClipboardListenService; noRecordingWhenClipsAreDisabled checks
    // that none starts when ENABLE_CLIPS is false.
    assertEquals(ClipboardListenService::class.java.name,
        shadowOf(app).nextStartedService.component!!.className)
  }

  @Test
  fun pagesLoadAsTheListScrollsAndCloudChangesRefreshIt() {
    for (age in 1L..30L) save("clip $age", age)
    val activity = launch()
    fun clipCount() = activity.adapter.items.count { it is ClipRenderItem }
    // The first page holds 25 clip items; scrolling to the last position loads the remaining 5 of
    // 30. Other item kinds in the adapter are not counted.
    assertEquals(25, clipCount())
    activity.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(activity.adapter.itemCount - 1)
    idle()
    assertEquals(30, clipCount())

    // A clip written by the cloud sync shows once its broadcast arrives.
    val synced = Clip.getEmptyClipItem()
    synced.clip = "from the cloud"
    // The clip is inserted with insertClip rather than save, so only the CLIP_ADDED broadcast
    // brings it into the list, where it comes first as the newest.
    Clip.db(app).insertClip(synced)
    BroadcastHelper.sendBroadcast(app, "com.albevia.clipo.CLIP_ADDED", synced.uuid)
    idle()
    assertEquals("from the cloud", activity.adapter.items.filterIsInstance<ClipRenderItem>().first().clip.clip)
  }

  @Test
  fun noRecordingWhenClipsAreDisabled() {
    ClipoApp.store.put(PrefKeys.ENABLE_CLIPS.name, false)
    launch()
    assertNull(shadowOf(app).nextStartedService)
  }

  @Test
  fun navigationListsArchiveAndTrash() {
    save("home clip", 1)
    save("archived clip", 2, ClipMode.ARCHIVED)
    save("trashed clip", 3, ClipMode.TRASH)
    val activity = launch()
    activity.findViewById<View>(R.id.homeNavigationIcon).performClick()
    tapInSheet(app.getString(R.string.tag_archived))
    assertEquals(listOf("archived clip"), shownClips(activity))
    activity.findViewById<View>(R.id.homeNavigationIcon).performClick()
    tapInSheet(app.getString(R.string.navigation_drawer_trash))
    assertEquals(listOf("trashed clip"), shownClips(activity))
    activity.findViewById<View>(R.id.homeNavigationIcon).performClick()
    tapInSheet(app.getString(R.string.navigation_drawer_home))
    assertEquals(listOf("home clip"), shownClips(activity))
  }

  @Test
  fun rowDeleteTrashesThenDeletesForGood() {
    val clip = save("to delete", 1)
    save("kept clip", 2)
    val activity = launch()
    val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
    fun rowOf(text: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView?>(R.id.clip)?.text == text }

    // The first delete moves the clip to TRASH and keeps its row.
    rowOf("to delete").findViewById<View>(R.id.delete_icon).performClick()
    idle()
    assertEquals(listOf("kept clip"), shownClips(activity))
    assertEquals(ClipMode.TRASH.name, Clip.db(app).getByUUID(clip.uuid).mode)

    // After switching to the trash list, deleting the same row removes it from the table.
    activity.trashClicked()
    idle()
    rowOf("to delete").findViewById<View>(R.id.delete_icon).performClick()
    idle()
    assertEquals(listOf<String>(), shownClips(activity))
    assertNull(Clip.db(app).getByUUID(clip.uuid))
  }

  @Test
  fun linkRowShowsTheServedPageTitle() {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    // Serves the same HTML page for every path, with a title element that the preview is expected
    // to show.
    server.createContext("/") { exchange ->
      val page = "<html><head><title>Served Page Title</title></head><body>hi</body></html>".toByteArray()
      exchange.responseHeaders.add("Content-Type", "text/html")
      exchange.sendResponseHeaders(200, page.size.toLong())
      exchange.responseBody.use { it.write(page) }
    }
    server.start()
    try {
      val url = "http://127.0.0.1:${server.address.port}/page"
      save(url, 1)
      val activity = launch()
      var title: TextView? = null
      // Polls up to 101 idle rounds until a shown, non-empty preview_title appears; findViewById
      // returns the first match in the hierarchy.
      for (i in 0..100) {
        idle()
        title = activity.findViewById(R.id.preview_title)
        if (title != null && title.isShown && title.text.isNotEmpty()) break
      }
      assertEquals("Served Page Title", title!!.text.toString())
      // The title is also cached in the Preview table, keyed by the URL as cacheKey.
      assertEquals("Served Page Title", Preview.db(app).getAll().single { it.cacheKey == url }.title)
    } finally {
      server.stop(0)
    }
  }

  @Test
  fun searchFindsByTextAndHeadingInTheCurrentMode() {
    save("an apple pie", 1)
    save("a pear", 2, heading = "Apple notes")
    save("ripe banana", 3)
    save("apple in trash", 4, ClipMode.TRASH)
    val activity = launch()
    // Clicking the first row is expected to show the search toolbar, which holds searchBar.
    activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
    idle()
    assertEquals(View.VISIBLE, activity.homeToolbarSearch.visibility)
    activity.searchBar.setText("apple")
    idle()
    // "a pear" matches through its heading "Apple notes", so case is ignored; "apple in trash" is
    // left out because the search stays within home clips.
    assertEquals(listOf("an apple pie", "a pear"), shownClips(activity))

    activity.findViewById<View>(R.id.homeSearchClose).performClick()
    idle()
    // Closing the search restores the whole home list, still without the trashed clip.
    assertEquals(listOf("an apple pie", "a pear", "ripe banana"), shownClips(activity))
  }

  @Test
  fun smartFilterKeepsOnlyClipsOfItsKind() {
    save("see https://example.com/a", 1)
    save("call +1 555 0100 today", 2)
    save("mail someone@example.com", 3)
    save("plain words", 4)
    val activity = launch()
    activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
    idle()
    val indicator = activity.findViewById<View>(R.id.smartSearchIndicator)
    // Alpha 0.6 marks the indicator with no filter chosen; it becomes 1 once a filter is picked.
    assertEquals(0.6f, indicator.alpha)
    indicator.performClick()
    tapInSheet(app.getString(R.string.smart_search_contain_phones))
    assertEquals(listOf("call +1 555 0100 today"), shownClips(activity))
    assertEquals(1f, indicator.alpha)

    indicator.performClick()
    // Picking the emails filter replaces the phones filter rather than adding to it.
    tapInSheet(app.getString(R.string.smart_search_contain_emails))
    assertEquals(listOf("mail someone@example.com"), shownClips(activity))

    activity.findViewById<View>(R.id.homeSearchClose).performClick()
    idle()
    // Closing the search drops the filter and hides the search toolbar.
    assertEquals(4, shownClips(activity).size)
    assertTrue(activity.homeToolbarSearch.visibility != View.VISIBLE)
  }
}
