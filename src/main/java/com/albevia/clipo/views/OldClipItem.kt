/*
 * A LinearLayout that shows one old clip with copy and share buttons. Every constructor runs init,
 * which inflates the row, stretches it to full width, caches the three child views and adds the
 * row to this layout. setClip must then be called to bind the text, the button actions and the
 * theme colours. An optional listener set through addOnClickListener is notified before either
 * button does its own work.
 */
package com.albevia.clipo.views

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.github.albevia.starter.util.TextUtils

class OldClipItem : LinearLayout {

  internal lateinit var clip: TextView
  internal lateinit var copy: ImageView
  internal lateinit var share: ImageView
  internal lateinit var root: View
  /**
   * Only one listener is kept, so a later addOnClickListener call replaces the earlier one; while
   * it is null, the buttons act without notifying anyone.
   */
  internal var clickListener: View.OnClickListener? = null

  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
      defStyleAttr) {
    init(context)
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int,
      defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    init(context)
  }

  fun init(context: Context) {
    val layoutInflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // The row is inflated without a parent, so the layout params on the XML root are not applied;
    // the params set below supply them instead.
    root = layoutInflater.inflate(R.layout.item_old_clips, null)
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    root.layoutParams = layoutParams
    copy = root.findViewById(R.id.old_copy) as ImageView
    share = root.findViewById(R.id.old_share) as ImageView
    clip = root.findViewById(R.id.old_clip) as TextView
    addView(root)
  }

  /**
   * Each call replaces both button listeners, so a reused view copies or shares only the most
   * recently bound clip.
   */
  fun setClip(item: Clip) {
    clip.text = item.clip
    copy.setOnClickListener {
      clickListener?.onClick(it)
      TextUtils.copyToClipboard(context, item.clip)
    }
    share.setOnClickListener {
      clickListener?.onClick(it)
      val shareIntent = Intent(Intent.ACTION_SEND)
      shareIntent.type = "text/plain"
      shareIntent.putExtra(Intent.EXTRA_TEXT, item.clip)
      val chooser = Intent.createChooser(shareIntent, context.resources.getString(R.string.share_using))
      // The item lives in the bubble service, outside of any activity task.
      context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // Colours are read from the theme on every bind, so a theme change appears the next time
    // setClip runs.
    clip.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    copy.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
    share.setColorFilter(ClipoApp.clipoTheme.tertiaryTextColor)
  }

  fun addOnClickListener(listener: View.OnClickListener) {
    this.clickListener = listener
  }
}
