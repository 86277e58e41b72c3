/*
 * Fills FlexboxLayout rows with icon items for a clip, either from the actions ActionUtils finds
 * for it or from the apps that accept it as shared plain text, and opens the clip's action sheet.
 * Each filler clears its row, builds its list in the task's run and adds the views in handle,
 * which receives a list of the type run returns. The callbacks passed in run on top of the item's
 * own click, which the sheet uses to close itself.
 */
package com.albevia.clipo.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.R
import com.albevia.clipo.actions.ActionUtils
import com.albevia.clipo.database.Clip
import com.albevia.clipo.items.Action
import com.albevia.clipo.views.FigActionIconItem
import com.github.albevia.starter.async.MultiAsyncTask
import com.google.android.flexbox.FlexboxLayout

/**
 * Clears the bar first so a repeated call does not stack old icons, then adds one icon per action
 * found for the clip, each given a listener that calls onClick.
 */
fun setActionBar(context: Context, clip: Clip, actionBar: FlexboxLayout, onClick: () -> Unit = {}) {
  actionBar.removeAllViews()
  MultiAsyncTask.execute(object : MultiAsyncTask.Task<List<Action>> {
    override fun handle(result: List<Action>) {
      // One LayoutParams instance is shared by every icon added in this loop.
      val params = FlexboxLayout
          .LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)

      result.forEach { action ->
        val item = FigActionIconItem(context, R.layout.item_service_action_icon)
        item.setLayoutParams(params)
        item.setAction(action, View.OnClickListener { onClick() })
        actionBar.addView(item)
      }
    }

    override fun run(): List<Action>  = ActionUtils.getActions(clip, context)
  })
}

fun setActionBarForClipActivity(activity: AppCompatActivity, clip: Clip, actionBar: FlexboxLayout, onClick: () -> Unit = {}) {
  actionBar.removeAllViews()
  MultiAsyncTask.execute(object : MultiAsyncTask.Task<List<Action>> {
    override fun handle(result: List<Action>) {
      val params = FlexboxLayout
          .LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)

      result.forEach { action ->
        val item = FigActionIconItem(activity, R.layout.item_service_action_icon)
        item.setLayoutParams(params)
        item.setAction(action)
        // The click runs the action with the activity and then onClick; if the action throws,
        // onClick is skipped and the exception is dropped.
        item.root.setOnClickListener {
          try {
            action.click.invoke(activity)
            onClick()
          } catch (ignore: Exception) {
          }
        }
        actionBar.addView(item)
      }
    }

    override fun run(): List<Action>  = ActionUtils.getActions(clip, activity)
  })
}

fun setShareAppBar(activity: AppCompatActivity, clip: Clip, appBar: FlexboxLayout, onClick: View.OnClickListener) {
  appBar.removeAllViews()
  MultiAsyncTask.execute(object : MultiAsyncTask.Task<List<FigActionIconItem>> {
    override fun handle(items: List<FigActionIconItem>) {
      val params = FlexboxLayout
          .LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)

      items.forEach { item: FigActionIconItem ->
        item.setLayoutParams(params)
        appBar.addView(item)
      }
    }

    override fun run(): List<FigActionIconItem> {
      // This intent only serves to query which activities accept a plain-text ACTION_SEND carrying
      // the clip's heading and text.
      val shareIntent = Intent()
      shareIntent.action = Intent.ACTION_SEND
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, clip.getHeading())
      shareIntent.putExtra(Intent.EXTRA_TEXT, clip.clip)
      shareIntent.type = "text/plain"
      val packageManager = activity.packageManager
      val activities = packageManager.queryIntentActivities(shareIntent, 0)
      // Each resolved activity becomes an icon with its app's icon and label; if a lookup throws,
      // that entry maps to null and is filtered out, so five resolvers with one failure give four
      // icons. Two activities from one package give two icons.
      val items = activities.map { res ->
        try {
          val packageName = res.activityInfo.packageName
          val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
          val icon = packageManager.getApplicationIcon(info)
          val appName = packageManager.getApplicationLabel(info)

          val launchAppIntent = Intent()
          launchAppIntent.action = Intent.ACTION_SEND
          launchAppIntent.putExtra(Intent.EXTRA_SUBJECT, clip.getHeading())
          launchAppIntent.putExtra(Intent.EXTRA_TEXT, clip.clip)
          launchAppIntent.type = "text/plain"
          // setPackage limits the launch to the package behind this icon.
          launchAppIntent.setPackage(packageName)

          val item = FigActionIconItem(activity, R.layout.item_service_action_icon)
          item.setContent(icon, appName.toString(), View.OnClickListener {
            try {
              // onClick runs before the launch, so the caller's sheet closes first; an exception
              // from either is dropped.
              onClick.onClick(it)
              activity.startActivity(launchAppIntent)
            } catch (ignore: Exception) {
            }
          })
          item
        } catch (e: Exception) {
          null
        }
      }
      return items.filterNotNull()
    }

  })
}

fun openClipActionSheet(activity: AppCompatActivity, clip: Clip) {
  val sheet = ClipBottomSheetFragment()
  // selectedClip is set before show because the sheet dismisses itself when setupViews finds it
  // null.
  sheet.selectedClip = clip
  sheet.setActivityOnCreation(activity)
  sheet.show(activity.supportFragmentManager, sheet.tag)
}
