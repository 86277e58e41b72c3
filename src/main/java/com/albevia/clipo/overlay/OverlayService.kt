/*
 * Runs a floating bubble that expands into a panel showing the newest clip, its actions and up to
 * nine older clips. An intent carrying the START extra loads all clips from the database into
 * clips, and getConfig builds the expandable view from whatever clips holds when it runs. Clicking
 * the clip text, an action or an older clip collapses the bubble through setState(false). The view
 * fields are set in loadView and read with !! in setClip and its helpers, so those must run only
 * after loadView has found a non-empty list.
 */
package com.albevia.clipo.overlay

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.ClipActivity
import com.albevia.clipo.database.AppDatabase
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.setActionBar
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.views.OldClipItem
import com.bsk.floatingbubblelib.FloatingBubbleConfig
import com.bsk.floatingbubblelib.FloatingBubblePermissions
import com.bsk.floatingbubblelib.FloatingBubbleService
import com.google.android.flexbox.FlexboxLayout

class OverlayService : FloatingBubbleService() {

    private var clips: List<Clip> = listOf()
    private var clipText: TextView? = null
    private var clipHeader: TextView? = null
    private var olderClips: LinearLayout? = null
    private var flexboxLayout: FlexboxLayout? = null

    companion object {

        val START = "START"

        /**
         * Both the SHOW_CLIPO_BUBBLE preference and the overlay permission check must pass.
         */
        fun isEnabled(context: Context): Boolean {
            return ClipoApp.store.get(PrefKeys.SHOW_CLIPO_BUBBLE.name, PrefKeys.SHOW_CLIPO_BUBBLE.defaultValue)
                    && !FloatingBubblePermissions.requiresPermission(context)
        }

        /**
         * Does nothing when isEnabled is false. Otherwise the START extra marks the intent so
         * onGetIntent reloads the clips.
         */
        fun startService(context: Context) {
            if (isEnabled(context)) {
                val intent = Intent(context, OverlayService::class.java)
                intent.putExtra(START, true)
                context.startService(intent)
            }
        }

    }

    override fun getConfig(): FloatingBubbleConfig {
        val icon = ContextCompat.getDrawable(context, R.drawable.launcher_icon)
        val remove = ContextCompat.getDrawable(context, R.drawable.close_default_icon)

        return FloatingBubbleConfig.Builder()
                .bubbleIcon(icon)
                .removeBubbleIcon(remove)
                .bubbleIconDp(ClipoApp.store.get(PrefKeys.DEFAULT_ICON_DP.name, 72))
                .removeBubbleIconDp(ClipoApp.store.get(PrefKeys.DEFAULT_ICON_DP.name, 72) + 16)
                .paddingDp(8)
                .borderRadiusDp(4)
                .physicsEnabled(true)
                .expandableColor(ClipoApp.clipoTheme.backgroundColor)
                .triangleColor(ClipoApp.clipoTheme.backgroundColor)
                .gravity(Gravity.END)
                .expandableView(loadView())
                .removeBubbleAlpha(0.7f)
                .build()
    }

    /**
     * With no clips, the service stops itself and returns no view; the layout is inflated before
     * this check either way.
     */
    private fun loadView(): View? {
        val expandableView = inflater.inflate(R.layout.service_expandable_view, null)
        if (clips.isEmpty()) {
            stopSelf()
            return null
        }

        clipText = expandableView.findViewById(R.id.clip)
        clipHeader = expandableView.findViewById(R.id.header)
        olderClips = expandableView.findViewById(R.id.older_clips)
        flexboxLayout = expandableView.findViewById(R.id.clip_action_list)

        clipHeader?.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
        clipText?.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)

        setClip(clips.first())
        return expandableView
    }

    private fun setClip(clip: Clip) {
        val header = this.clipHeader!!
        // The header is hidden when the heading is null or empty, so it takes no space in the
        // panel.
        if (clip.heading != null && clip.heading!!.isNotEmpty()) {
            header.visibility = View.VISIBLE
            header.text = clip.heading
        } else {
            header.visibility = View.GONE
        }

        val text = this.clipText!!
        text.text = clip.clip

        text.setOnClickListener {
            setState(false)

            // Any failure to start ClipActivity is ignored; the bubble has already been collapsed
            // by then.
            try {
                val intent = Intent(context, ClipActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("CLIP_UID", clip.uid)
                context.startActivity(intent)
            } catch (exception: Exception) {

            }
        }

        setActionBar(clip)
        setOldClips()
    }

    private fun setActionBar(clip: Clip) {
        setActionBar(context, clip, flexboxLayout!!) {
            setState(false)
        }
    }

    /**
     * Clears the previous rows first, so repeated calls do not stack duplicates.
     */
    private fun setOldClips() {
        val olderClips = this.olderClips!!
        olderClips.removeAllViews()

        val listener = View.OnClickListener {
            setState(false)
        }

        // Index 0 is the clip shown above, so rows cover indices 1 to 9 at most; with 15 clips,
        // nine rows are added.
        for (i in 1 until clips.size) {
            if (i >= 10) {
                break
            }

            val item = OldClipItem(this)
            item.addOnClickListener(listener)
            item.setClip(clips[i])
            this.olderClips!!.addView(item)
        }
    }

    /**
     * Clips reload only for intents with the START extra; otherwise the current list stays.
     * Returns false when no clips are held.
     */
    override fun onGetIntent(intent: Intent): Boolean {
        if (intent.hasExtra(START)) {
            val dao = AppDatabase.getDatabase(context).clips()
            clips = dao.clips
        }

        return !clips.isEmpty()
    }

}
