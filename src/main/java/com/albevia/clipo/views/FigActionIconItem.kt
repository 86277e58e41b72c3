/*
 * Custom LinearLayout that inflates an icon-and-label row into itself. It fills that row either
 * from a drawable and title or from an Action. Every constructor calls init, which picks the
 * layout (item_action_icon when 0 is passed), stretches it to the parent's width and stores the
 * icon and label views. The setters depend on those lateinit fields being set by init. The
 * setAction overload that takes a listener also starts the action's intent on click.
 */
package com.albevia.clipo.views

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.items.Action
import com.albevia.clipo.utils.ColorCircleDrawable

class FigActionIconItem : LinearLayout {
  internal lateinit var root: View
  internal lateinit var icon: ImageView
  internal lateinit var label: TextView

  constructor(context: Context) : super(context) {
    init(context, 0)
  }

  constructor(context: Context, layout: Int) : super(context) {
    init(context, layout)
  }

  constructor(context: Context, attrs: AttributeSet) : super(
      context,
      attrs
  ) {
    init(context, 0)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
      context,
      attrs,
      defStyle
  ) {
    init(context, 0)
  }

  @TargetApi(21)
  constructor(
      context: Context,
      attrs: AttributeSet,
      defStyle: Int,
      defStyleRes: Int
  ) : super(context, attrs, defStyle, defStyleRes) {
    init(context, 0)
  }

  fun init(context: Context, layout: Int) {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // The row is inflated with no parent, so the layout params set just below are the ones addView
    // uses.
    root = inflater.inflate(if (layout == 0) R.layout.item_action_icon else layout, null)

    val params = LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    root.layoutParams = params

    icon = root.findViewById(R.id.action_icon) as ImageView
    label = root.findViewById(R.id.action_label) as TextView
    addView(root)
  }

  fun setContent(
      drawable: Drawable,
      title: String,
      listener: View.OnClickListener
  ) {
    // The drawable is only set once the icon has been laid out with a non-zero size
    icon.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
      val deltaX = Math.abs(right - left)
      val deltaY = Math.abs(bottom - top)
      if (deltaX > 0 && deltaY > 0) {
        icon.setImageDrawable(drawable)
      }
    }
    // A transparent color filter leaves the drawable's own colors showing, replacing any tint set
    // by setAction.
    icon.setColorFilter(0)
    label.text = title
    label.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    root.setOnClickListener(listener)
  }

  /**
   * Fills the icon, the colored circle background and the label from the Action but leaves the
   * root's click listener unchanged.
   */
  fun setAction(item: Action) {
    icon.setImageResource(item.drawable)
    icon.setColorFilter(-1)
    icon.background = ColorCircleDrawable(ContextCompat.getColor(this.context, item.bgColor))
    label.setText(item.label)
    label.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
  }

  fun setAction(item: Action, listener: View.OnClickListener?) {
    icon.setImageResource(item.drawable)
    icon.setColorFilter(-1)
    icon.background = ColorCircleDrawable(ContextCompat.getColor(this.context, item.bgColor))
    label.setText(item.label)
    label.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    // On click, the caller's listener runs first, if there is one, and then the action's intent is
    // started. NEW_TASK is added when the view's context is not an Activity, because starting an
    // activity from a non-Activity context requires that flag.
    root.setOnClickListener { view ->
      listener?.onClick(view)
      try {
        val intent = item.intent
        if (intent != null) {
          if (view.context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          view.context.startActivity(intent)
        }
      } catch (e: Exception) {
        // A failed start, such as no activity handling the intent, is only logged, so the click
        // does not propagate the exception.
        Log.d("Clip Action Click", "intent failed")
      }
    }
  }
}
