/*
 * Binds one clip row of a recycler list: its heading and text, an optional action button, a link,
 * contact or dictionary preview card, the toolbar buttons and the theme colours. populate calls
 * the setters in a fixed order on every rebind, and listeners are reassigned each time so that
 * they capture the newly bound item. A tap opens the clip. When swipe-to-delete is off, a long
 * press opens the action sheet; when it is on, a touch listener drags the row sideways and asks
 * HomeActivity to trash the clip on release. Preferences and theme colours come from ClipoApp
 * globals.
 */
package com.albevia.clipo.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionTypes
import com.albevia.clipo.activity.copy
import com.albevia.clipo.activity.deleteAppropriately
import com.albevia.clipo.activity.edit
import com.albevia.clipo.activity.isTrashMode
import com.albevia.clipo.activity.open
import com.albevia.clipo.activity.share
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.openClipActionSheet
import com.albevia.clipo.items.ClipRenderItem
import com.albevia.clipo.items.RenderItem
import com.albevia.clipo.utils.ColorCircleDrawable
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.UrlPreviewFetcher
import com.albevia.clipo.utils.isVisible
import com.github.albevia.starter.recyclerview.RecyclerViewHolder
import com.leocardz.link.preview.library.TextCrawler

class ClipRecyclerHolder(context: Context, root: View) : RecyclerViewHolder<RenderItem>(context, root) {

  /**
   * The cast requires the holder to be built with a HomeActivity context; any other context throws
   * while the holder is being constructed.
   */
  val activity = context as HomeActivity

  /**
   * One crawler per holder, handed to UrlPreviewFetcher for each link preview this row shows.
   */
  val crawler = TextCrawler()

  val background: LinearLayout = findViewById(R.id.backgroundable_layout) as LinearLayout
  val clip: TextView = findViewById(R.id.clip) as TextView
  val header: TextView = findViewById(R.id.header) as TextView
  val timestamp: TextView = findViewById(R.id.timestamp) as TextView
  val actionIcon: ImageView = findViewById(R.id.action_icon) as ImageView
  val linkPreviewCard: View = findViewById(R.id.link_preview)
  val separator: View = findViewById(R.id.separator)

  val copyIcon: ImageView = findViewById(R.id.copy_icon) as ImageView
  val shareIcon: ImageView = findViewById(R.id.share_icon) as ImageView
  val editIcon: ImageView = findViewById(R.id.edit_icon) as ImageView
  val deleteIcon: ImageView = findViewById(R.id.delete_icon) as ImageView
  val moreIcon: ImageView = findViewById(R.id.more_action_icon) as ImageView
  val backupDisabledIcon: ImageView = findViewById(R.id.backup_disabled_icon) as ImageView

  /**
   * Fractions of the row width: on a 400px row a swipe activates after 20px of travel and trashes
   * on release beyond 100px.
   */
  val THRESHOLD_MIN = 0.05f
  val THRESHOLD_MAX = 0.25f

  /**
   * The cast means only ClipRenderItem may reach this holder; any other RenderItem throws.
   */
  override fun populate(item: RenderItem, extra: Bundle?) {
    setText(item as ClipRenderItem)
    setAction(item)
    setClick(item)
    setSwipingTouch(item)
    setPreview(item)
    setToolbarButtons(item)
    setTheme()
  }

  fun setToolbarButtons(data: ClipRenderItem) {
    val activity = context as HomeActivity
    timestamp.setOnClickListener { _ -> openBottomSheet(data) }

    moreIcon.setOnClickListener { _ -> openBottomSheet(data) }

    // Deletes the clip first, then drops its row from the adapter by uuid.
    deleteIcon.setOnClickListener { _ ->
      deleteAppropriately(data.clip, context)
      activity.removeItemFromAdapter(data.clip.uuid)
    }

    shareIcon.setOnClickListener { _ ->
      share(data.clip, context)
    }

    copyIcon.setOnClickListener { _ ->
      copy(data.clip, context)
    }

    editIcon.setOnClickListener { _ ->
      edit(data.clip, context)
    }

    // The backup-disabled marker can appear only in debug builds.
    backupDisabledIcon.isVisible(CommonUtils.isDebug() && data.clip.backupDisabled)
  }

  fun openBottomSheet(data: ClipRenderItem) {
    openClipActionSheet(context as AppCompatActivity, data.clip)
  }

  fun setText(data: ClipRenderItem) {
    // A null heading becomes empty, so the header view is hidden rather than showing "null".
    val heading = data.clip.heading ?: ""
    header.text = heading
    header.isVisible(heading.isNotBlank())

    clip.text = data.clipText
    timestamp.text = data.timestampText

    val tabletDevice = context.resources.getBoolean(R.bool.is_tablet)
    // On tablets clip text is limited to 7 lines; otherwise the layout's own limit applies.
    if (tabletDevice) {
      clip.maxLines = 7
    }
  }

  fun setAction(data: ClipRenderItem) {
    actionIcon.isVisible(data.showAction)

    if (data.showAction) {
      // The !! relies on showAction implying a non-null action; if it doesn't, this throws.
      actionIcon.setImageResource(data.action!!.drawable)

      val bgColor = ContextCompat.getColor(context, data.action!!.bgColor)
      actionIcon.background = ColorCircleDrawable(bgColor)
      actionIcon.setOnClickListener {
        // If starting the intent throws, for example because no app handles it, the exception is
        // ignored and the tap does nothing.
        try {
          context.startActivity(data.action!!.intent)
        } catch (ex: Exception) {}
      }
    }
  }

  fun setClick(data: ClipRenderItem) {
    root.setOnClickListener { open(data.clip, context) }

    // The long press goes to the action sheet only when swiping is off. It returns false, so the
    // long press is reported as unhandled.
    if (!isSwipeToDeleteEnable(data.clip)) {
      root.setOnLongClickListener {
        openBottomSheet(data)
        return@setOnLongClickListener false
      }
    }
  }

  fun setPreview(data: ClipRenderItem) {
    // Previews are on when the preference has never been set.
    if (!ClipoApp.store[PrefKeys.ENABLE_PREVIEWS.name, true]) {
      return
    }

    // A clip with no action returns here and leaves the card's visibility unchanged.
    val action = data.action ?: return
    // Link previews need the whole clip text to be a URL, and call previews need it all to be a
    // number. Dictionary previews have no such check.
    if (action.type.contentEquals(ActionTypes.LINK_ACTION.name) && CommonUtils.isAllUrl(data.clip.clip)) {
      UrlPreviewFetcher.getPreview(context, action.metaString, crawler,
          PreviewCardHolder.getLinkPreview(context, root, action.metaString))
    } else if (action.type.contentEquals(ActionTypes.CALL_ACTION.name) && CommonUtils.isAllNumber(data.clip.clip)) {
      PreviewCardHolder.getContactPreview(activity, root, action.metaString)
    } else if (action.type.contentEquals(ActionTypes.DICTIONARY_ACTION.name)) {
      PreviewCardHolder.getDictionaryPreview(activity, root, data.clip.clip)
    } else {
      linkPreviewCard.isVisible(false)
    }
  }

  fun isSwipeToDeleteEnable(clip: Clip): Boolean {
    // Swiping needs the preference, which defaults to on, a clip outside trash mode, and a
    // non-tablet device.
    return ClipoApp.store[PrefKeys.DELETE_CLIPS_SWIPE.name, true] && !clip.isTrashMode()
        && !context.resources.getBoolean(R.bool.is_tablet)
  }

  fun setTheme() {
    clip.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    header.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    timestamp.setTextColor(ClipoApp.clipoTheme.hintTextColor)
    copyIcon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    shareIcon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    deleteIcon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    editIcon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    moreIcon.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    separator.setBackgroundColor(ClipoApp.clipoTheme.hintTextColor)
  }

  fun setSwipingTouch(data: ClipRenderItem) {
    if (!isSwipeToDeleteEnable(data.clip)) {
      // Clears any swipe listener left from the previous item bound to this reused holder.
      root.setOnTouchListener(null)
      return
    }

    // Dragging past THRESHOLD_MIN of the width starts the swipe; releasing past THRESHOLD_MAX trashes the clip
    root.setOnTouchListener(object : View.OnTouchListener {
      // This state lives in the listener object, and each bind creates a fresh one.
      internal var startX = 0f
      internal var endX = 0f
      internal var activated = false
      override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.actionMasked) {
          MotionEvent.ACTION_DOWN -> startX = motionEvent.rawX
          MotionEvent.ACTION_MOVE -> {
            val delX = motionEvent.rawX - startX

            // Once the drag passes the minimum, the parent is told to stop intercepting touches,
            // which keeps list scrolling from taking over. Before that, returning false leaves the
            // gesture to others.
            if (!activated && Math.abs(delX) > root.width * THRESHOLD_MIN) {
              root.parent.requestDisallowInterceptTouchEvent(true)
              activated = true
            } else if (!activated) {
              return false
            }
            root.x = delX
            // Opacity fades with distance: at width 400 and delX 100, alpha is 300/400 = 0.75.
            root.alpha = (root.width - Math.abs(delX)) / root.width
            return true
          }
          MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
            if (activated) {
              root.parent.requestDisallowInterceptTouchEvent(false)
            }
            val diff = motionEvent.rawX - startX
            // The position and alpha reset after 500 ms in every case, including after trashing,
            // so a reused row is not left offset.
            Handler().postDelayed(object : Runnable {
              override fun run() {
                root.x = 0f
                root.alpha = 1f
              }
            }, 500L)

            // At width 400, a 120px release passes the 100px threshold and trashes the clip. The
            // distance is checked even if the swipe never activated.
            if (Math.abs(diff) > root.width * THRESHOLD_MAX) {
              activity.moveItemToTrash(data)
              activated = false
              return true
            } else if (activated) {
              activated = false
              return true
            }
            // An unactivated swipe returns false so that taps still reach the click listeners.
            activated = false
            return false
          }
          else -> return false
        }
        // Only ACTION_DOWN reaches this point; returning false lets the down event continue to
        // click and long-click handling.
        return false
      }
    })
  }
}
