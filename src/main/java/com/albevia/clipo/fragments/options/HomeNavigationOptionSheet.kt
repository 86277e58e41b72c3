/*
 * Builds the home navigation sheet as a flat list of icon options, in the order they are added.
 * Separator options split the list into three groups: views, creation, and settings/info. Each
 * option's click runs its action on the host activity, or opens another sheet or screen, then
 * dismisses this sheet.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.activity.ClipCreateOrEditActivity
import com.albevia.clipo.activity.HomeActivity
import com.albevia.clipo.fragments.openDeleteAllClipsSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.fragments.openTagCreationSheet
import com.github.albevia.starter.util.IntentUtils

class HomeNavigationOptionSheet : OptionsBottomSheetBase() {
  override fun options(dialog: Dialog): MutableList<Option> {
    // The cast requires the sheet to be shown from HomeActivity. Any other host throws
    // ClassCastException as soon as the options are built.
    val activity = ctxt as HomeActivity
    val items = emptyList<Option>().toMutableList()
    // These three options switch the home list through HomeActivity callbacks and then close the
    // sheet.
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_home),
        subtitle = activity.getString(R.string.navigation_drawer_home_details),
        icon = R.drawable.ic_home_white_48dp,
        onClick = {
          activity.homeClicked()
          dismiss()
        }))
    items.add(IconOption(
        title = activity.getString(R.string.tag_archived),
        subtitle = activity.getString(R.string.navigation_drawer_archived_details),
        icon = R.drawable.ic_archive_white_36dp,
        onClick = {
          activity.archiveClicked()
          dismiss()
        }))
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_trash),
        subtitle = activity.getString(R.string.navigation_drawer_trash_details),
        icon = R.drawable.icon_delete,
        onClick = {
          activity.trashClicked()
          dismiss()
        }))
    items.add(SeparatorOption())
    // Starts the clip editor with no extras, so it opens for a new clip.
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_add_clip),
        subtitle = activity.getString(R.string.navigation_drawer_add_clip_details),
        icon = R.drawable.icon_add_note,
        onClick = {
          val intent = Intent(activity, ClipCreateOrEditActivity::class.java)
          startActivity(intent)
          dismiss()
        }))
    // Passing null gives the tag sheet no existing tag, so it creates one rather than editing.
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_add_tag),
        subtitle = activity.getString(R.string.navigation_drawer_add_tag_details),
        icon = R.drawable.icon_add_tag,
        onClick = {
          openTagCreationSheet(ctxt as AppCompatActivity, null)
          dismiss()
        }))
    items.add(SeparatorOption())
    // Opens the next sheet before dismissing this one, so the settings sheet replaces the
    // navigation sheet.
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_settings),
        subtitle = activity.getString(R.string.navigation_drawer_settings_details),
        icon = R.drawable.ic_settings_white_48dp,
        onClick = {
          openSheet(ctxt as HomeActivity, HomeSettingsOptionSheet())
          dismiss()
        }))
    // Opens the separate delete-all sheet rather than deleting here.
    items.add(IconOption(
        title = activity.getString(R.string.delete_all_clips),
        subtitle = activity.getString(R.string.delete_all_clips_details),
        icon = R.drawable.icon_delete_all,
        onClick = {
          openDeleteAllClipsSheet(ctxt as HomeActivity)
          dismiss()
        }))
    items.add(IconOption(
        title = activity.getString(R.string.about_us),
        subtitle = activity.getString(R.string.about_us_settings_details),
        icon = R.drawable.ic_info_outline_white_24dp,
        onClick = {
          openSheet(activity, AboutUsOptionSheet())
          dismiss()
        }))
    // Leaves the app through IntentUtils to the store listing. This sheet is dismissed either way.
    items.add(IconOption(
        title = activity.getString(R.string.navigation_drawer_review_us),
        subtitle = activity.getString(R.string.navigation_drawer_review_details),
        icon = R.drawable.ic_star_border_white_36dp,
        onClick = {
          IntentUtils.openAppPlayStore(activity)
          dismiss()
        }))
    return items
  }
}
