/*
 * Lists clips for the home screen and is the hub that sheets, rows and helpers call back into.
 * addItemsInMode rebuilds the visible list from scratch, and onResume, the clip broadcasts and the
 * navigation and tag handlers all end there. addClips reads one page at a time from the database,
 * by mode, optional search text and optional tag, below a timestamp cursor. Scrolling to the last
 * row fetches the next page from that cursor. The smart search config filters each page before it
 * becomes render items.
 */
package com.albevia.clipo.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.adapter.ClipRVAdapter
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.fragments.options.HomeNavigationOptionSheet
import com.albevia.clipo.fragments.options.SearchConfigOptionsBottomSheet
import com.albevia.clipo.items.ClipMode
import com.albevia.clipo.items.ClipRenderItem
import com.albevia.clipo.items.IFilterSearchConfig
import com.albevia.clipo.items.NilFilterSearchConfig
import com.albevia.clipo.items.RenderControllerItems
import com.albevia.clipo.items.clipsToRenderItems
import com.albevia.clipo.service.ClipboardListenService
import com.albevia.clipo.utils.NoticeHelper
import com.albevia.clipo.utils.NotificationUtils
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.UpsellHelper
import com.albevia.clipo.utils.UpsellHelper.probabilisticallyAddUpSell
import com.albevia.clipo.utils.runDestroyHousekeeper
import com.albevia.clipo.utils.runResumeHouseKeeper
import com.albevia.clipo.views.EXTENDED_SEARCH_SIZE
import com.albevia.clipo.views.SEARCH_SIZE
import com.albevia.clipo.views.SearchRenderItem
import com.albevia.clipo.views.TagSnackbarHolder
import com.albevia.clipo.views.setupSearchBar
import com.albevia.clipo.views.stopSearchMode
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder
import com.github.albevia.starter.util.PermissionManager

/**
 * The launcher: the clips of one mode (home, archived or trash), newest first and loaded a page at
 * a time, under the search row; a search text and a tag narrow them. The rows, sheets and helpers
 * reach the list through this class.
 */
class HomeActivity : LoggingActivity() {

  lateinit var adapter: ClipRVAdapter
  lateinit var searchBar: EditText
  lateinit var homeToolbarTop: View
  lateinit var homeToolbarSearch: View
  lateinit var permissionManager: PermissionManager

  val context: Context
    get() = this

  /**
   * mode, search and tag together form the current query. addItemsInMode and addClips read them,
   * so setting them without a reset leaves the list showing the old query.
   */
  var mode = ClipMode.DEFAULT
  var search = ""
  var tag: Tag? = null
  lateinit var tagSnackbar: TagSnackbarHolder

  private var searchConfig: IFilterSearchConfig = NilFilterSearchConfig()
  val filterSearchConfig: IFilterSearchConfig
    get() = searchConfig

  /**
   * The timestamp of the oldest clip listed; the next page starts below it. Zero when the last
   * page was shorter than asked, so there is nothing more to load.
   */
  private var oldestTimestamp = 0L

  /**
   * Any of the three clip actions registered in onCreate rebuilds the whole list rather than
   * patching one row.
   */
  private val clipsReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      resetItems()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    permissionManager = PermissionManager(this, arrayOf(Manifest.permission.READ_CONTACTS))
    homeToolbarTop = findViewById(R.id.homeToolbarTop)
    homeToolbarSearch = findViewById(R.id.homeToolbarSearch)
    searchBar = findViewById(R.id.searchBar)
    tagSnackbar = TagSnackbarHolder(this, findViewById(R.id.homeTagSnackbar))
    setTheme()

    adapter = ClipRVAdapter(this, RenderControllerItems.getList())
    RecyclerViewBuilder(this)
        .setAdapter(adapter)
        .setView(this, R.id.recycler_view)
        .setLinear()
        .build()
    val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val lastVisible = (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // This fires on every scroll event while the last row is visible; addNextPage returns at
        // once when no more pages remain.
        if (lastVisible >= adapter.itemCount - 1) {
          addNextPage()
        }
      }
    })

    findViewById<View>(R.id.homeNavigationIcon).setOnClickListener {
      openSheet(this, HomeNavigationOptionSheet())
    }
    findViewById<View>(R.id.homeSearchClose).setOnClickListener { closeSearch() }
    findViewById<View>(R.id.smartSearchIndicator).setOnClickListener {
      openSheet(this, SearchConfigOptionsBottomSheet())
    }
    setupSearchBar()

    val filter = IntentFilter()
    filter.addAction("com.albevia.clipo.CLIP_ADDED")
    filter.addAction("com.albevia.clipo.CLIP_CHANGED")
    filter.addAction("com.albevia.clipo.CLIP_DELETED")
    // From API 33 the flag marks the receiver as not exported, so broadcasts from other apps do
    // not reach it.
    if (Build.VERSION.SDK_INT >= 33) {
      registerReceiver(clipsReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      registerReceiver(clipsReceiver, filter)
    }

    NotificationUtils.setChannels(this)
    // From Android 13 the clip notifications need the user's consent.
    if (Build.VERSION.SDK_INT >= 33) {
      requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
    }
    // Clipboard listening starts unless ENABLE_CLIPS was turned off; the setting defaults to on.
    if (ClipoApp.store[PrefKeys.ENABLE_CLIPS.name, true]) {
      startService(Intent(this, ClipboardListenService::class.java))
    }
  }

  override fun onResume() {
    super.onResume()
    // Reloading on every resume picks up changes made while another screen was in front, such as
    // edits or deletions.
    resetItems()
    runResumeHouseKeeper(this)
  }

  override fun onDestroy() {
    // Paired with the registration in onCreate.
    unregisterReceiver(clipsReceiver)
    runDestroyHousekeeper(this)
    super.onDestroy()
  }

  private fun setTheme() {
    val theme = ClipoApp.clipoTheme
    findViewById<View>(R.id.homeRoot).setBackgroundColor(theme.backgroundColor)
    findViewById<View>(R.id.homeTagSnackbar).setBackgroundColor(theme.bottomToolbarBackground)
    findViewById<TextView>(R.id.homeToolbarTitle).setTextColor(theme.primaryTextColor)
    searchBar.setTextColor(theme.primaryTextColor)
    searchBar.setHintTextColor(theme.hintTextColor)
    for (icon in listOf(R.id.homeNavigationIcon, R.id.homeSearchClose, R.id.smartSearchIndicator)) {
      findViewById<ImageView>(icon).setColorFilter(theme.secondaryTextColor)
    }
  }

  /**
   * Lists the first page of clips of the mode that contain the search text (all when it is
   * empty), after the smart search filter.
   */
  fun addItemsInMode(mode: ClipMode = this.mode, search: String = this.search) {
    // Storing the arguments first means later calls that use the defaults, such as resetItems and
    // the scroll pages, reuse this mode and search.
    this.mode = mode
    this.search = search
    findViewById<TextView>(R.id.homeToolbarTitle).setText(when (mode) {
      ClipMode.ARCHIVED -> R.string.tag_archived
      ClipMode.TRASH -> R.string.navigation_drawer_trash
      else -> R.string.navigation_drawer_home
    })

    adapter.clearItems()
    // The search row and the notice head the list only while the search toolbar is hidden; in
    // search mode the list holds clips alone.
    if (homeToolbarSearch.visibility != View.VISIBLE) {
      adapter.addItem(SearchRenderItem(this))
      val notice = NoticeHelper.getAndroidQUpdateNotice(this)
      if (notice != null) {
        adapter.addItem(notice)
      }
    }
    // Long.MAX_VALUE as the newest time starts from the newest clip; later pages pass
    // oldestTimestamp instead.
    val clips = addClips(Long.MAX_VALUE, SEARCH_SIZE)
    // The empty-state item appears only when the mode itself is empty, not when a search finds
    // nothing. The count is taken before the smart filter, so a page filtered down to nothing
    // still counts as content.
    if (clips == 0 && search.isEmpty()) {
      adapter.addItem(if (mode == ClipMode.TRASH) UpsellHelper.getNoTrashItem(this)
                      else UpsellHelper.getNoContentItem(this))
    } else if (search.isEmpty()) {
      probabilisticallyAddUpSell()
    }
  }

  fun resetItems() {
    addItemsInMode()
  }

  private fun addNextPage() {
    if (oldestTimestamp != 0L) {
      addClips(oldestTimestamp, EXTENDED_SEARCH_SIZE)
    }
  }

  /**
   * Adds the page of clips older than newestTime and returns how many the query gave.
   */
  private fun addClips(newestTime: Long, limit: Int): Int {
    val modes = arrayOf(mode.name)
    val query = "%$search%"
    val tagUuid = tag?.uidLabelRegex
    val db = Clip.db(this)
    // Four queries cover the combinations of tag and search. With neither, clips are selected by
    // mode only. The search text, wrapped in % for a contains match, and the tag's uidLabelRegex
    // each add their own condition.
    val clips: List<Clip> = when {
      tagUuid == null && search.isEmpty() -> db.getByMode(modes, newestTime, limit)
      tagUuid == null -> db.getClipsForSearch(modes, query, newestTime, limit)
      search.isEmpty() -> db.getByMode(modes, tagUuid, newestTime, limit)
      else -> db.getClipsForSearch(modes, query, tagUuid, newestTime, limit)
    }
    // With a limit of 20, say, a full page of 20 keeps the last clip's timestamp as the cursor,
    // while 19 means the end and sets the cursor to 0. A final page that happens to be full costs
    // one more, empty query.
    oldestTimestamp = if (clips.size < limit) 0L else clips.last().timestamp
    for (item in clipsToRenderItems(this, filterSearchConfig.filter(clips))) {
      adapter.addItem(item)
    }
    return clips.size
  }

  fun removeItemFromAdapter(uuid: String) {
    // Only clip rows are matched; if the clip is not listed, nothing happens.
    val item = adapter.items.find { it is ClipRenderItem && it.clip.uuid == uuid } ?: return
    adapter.removeItem(item)
  }

  fun moveItemToTrash(item: ClipRenderItem) {
    // The row is removed directly instead of reloading the list, so the scroll position and the
    // pages already loaded stay.
    item.clip.moveToTrash(this)
    removeItemFromAdapter(item.clip.uuid)
  }

  fun homeClicked() {
    addItemsInMode(mode = ClipMode.DEFAULT)
  }

  fun archiveClicked() {
    addItemsInMode(mode = ClipMode.ARCHIVED)
  }

  fun trashClicked() {
    addItemsInMode(mode = ClipMode.TRASH)
  }

  /**
   * Lists only the clips with the tag, until the tag bar is closed.
   */
  fun tagClicked(tag: Tag) {
    this.tag = tag
    tagSnackbar.set(tag) {
      this.tag = null
      resetItems()
    }
    resetItems()
  }

  fun setFilterSearchConfig(config: IFilterSearchConfig) {
    // This only stores the config; the list changes on the next addItemsInMode or page load.
    searchConfig = config
  }

  fun notifySearchFilterChange() {
    // A dimmed indicator means no smart filter is active.
    findViewById<View>(R.id.smartSearchIndicator).alpha =
        if (filterSearchConfig is NilFilterSearchConfig) 0.6f else 1f
  }

  /**
   * Leaves search mode; emptying the search bar lists the whole mode again, with no smart filter.
   */
  fun closeSearch() {
    // The filter is reset before the text is cleared, so the reload from emptying the search bar
    // already runs without the smart filter.
    setFilterSearchConfig(NilFilterSearchConfig())
    stopSearchMode()
    searchBar.setText("")
  }
}
