/*
 * Builds a settings bottom sheet for the floating bubble, the floating panel and the overlay icon
 * size, all persisted in ClipoApp.store. The two switch options come from options(); onLoaded
 * later wires the size seekbar in the inflated dialog. Enabling either switch starts the overlay
 * permission request. A switch shows as on only when its preference is true and no overlay
 * permission is still required.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.fragments.ProAppUpsellBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.overlay.OverlayService
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.PrefKeys
import com.bsk.floatingbubblelib.FloatingBubblePermissions
import com.github.albevia.starter.util.DimensionManager

class FloatingSettingsOptionSheet : OptionsBottomSheetBase() {
  override fun getLayout(): Int = R.layout.bottom_sheet_floating_settings

  override fun options(dialog: Dialog): MutableList<Option> {
    val options = emptyList<Option>().toMutableList()
    val showBubble = SwitchOption(
      titleId = R.string.enable_clip_bubble,
      descriptionId = R.string.enable_clip_bubble_details,
      onClick = {
        isChecked ->
        if (isChecked) {
          // The preference is saved right after this call, without waiting for the permission
          // result. If permission is still missing, the switch reopens unchecked.
          FloatingBubblePermissions.startPermissionRequest(ctxt as AppCompatActivity)
        }
        ClipoApp.store.put(PrefKeys.SHOW_CLIPO_BUBBLE.name, isChecked)
      },
      initiallyChecked = ClipoApp.store.get(PrefKeys.SHOW_CLIPO_BUBBLE.name, PrefKeys.SHOW_CLIPO_BUBBLE.defaultValue)
          && !FloatingBubblePermissions.requiresPermission(context))
    options.add(showBubble)

    val showPanel = SwitchOption(
      titleId = R.string.enable_bottom_bar,
      descriptionId = R.string.enable_bottom_bar_details,
      onClick = {
        isChecked ->
        if (!CommonUtils.isFullVersion() && isChecked) {
          // A user without the full version sees the upsell sheet instead, and the switch is
          // reset. Returning here skips the store write, so SHOW_FLOATING_PANEL keeps its previous
          // value.
          openSheet(ctxt as AppCompatActivity, ProAppUpsellBottomSheet())
          reset(dialog)
          return@SwitchOption
        }
        if (isChecked) {
          FloatingBubblePermissions.startPermissionRequest(ctxt as AppCompatActivity)
        }
        ClipoApp.store.put(PrefKeys.SHOW_FLOATING_PANEL.name, isChecked)
      },
      initiallyChecked = ClipoApp.store.get(PrefKeys.SHOW_FLOATING_PANEL.name, PrefKeys.SHOW_FLOATING_PANEL.defaultValue)
          && !FloatingBubblePermissions.requiresPermission(context))
    options.add(showPanel)
    return options
  }

  override fun onLoaded(dialog: Dialog) {
    setOverlaySeekbar(dialog)
  }

  private fun setOverlaySeekbar(dialog: Dialog) {
    // These views come from R.layout.bottom_sheet_floating_settings, so the sheet must be opened
    // through the base class that inflates that layout.
    val seekbar = dialog.findViewById(R.id.overlay_seekbar) as SeekBar
    val overlayDemo = dialog.findViewById(R.id.overlay_icon_demo) as ImageView
    overlayDemo.setOnClickListener {
      OverlayService.startService(ctxt)
    }
    val originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.launcher_icon)
    // Max must be set before progress, so that the restored value is clamped to 0..68. Progress
    // maps to a stored size of progress + 32, giving 33..100.
    seekbar.max = 68
    seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onStartTrackingTouch(seekBar: SeekBar) {}

      override fun onStopTrackingTouch(seekBar: SeekBar) {}

      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 0 is ignored, so the minimum size 32 is never written and the preview is not
        // updated at that end.
        if (progress <= 0) return
        // Seekbar progress is stored offset by the minimum icon size
        val percentage = progress + OVERLAY_ICON_MIN_SIZE
        // The preview size drops 16 dp from the stored value. For example, progress 40 gives 72,
        // which is drawn at dpToPixels(56).
        val size = DimensionManager.dpToPixels(context, percentage - OVERLAY_ICON_CORRECTION)
        // Every change rescales from the original decoded bitmap, not from the last preview, so
        // repeated scaling never loses quality.
        overlayDemo.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, size, size, true))
        ClipoApp.store.put(PrefKeys.DEFAULT_ICON_DP.name, percentage)
      }
    })

    // The listener is attached first, so this assignment redraws the preview and stores the same
    // value again. Example: the default 72 gives progress 40. A stored 32 gives 0, which triggers
    // no redraw.
    seekbar.progress = ClipoApp.store.get(PrefKeys.DEFAULT_ICON_DP.name, 72) - OVERLAY_ICON_MIN_SIZE

    val titleView = dialog.findViewById(R.id.icon_size_selector_title) as TextView
    val descriptionView = dialog.findViewById(R.id.icon_size_selector_subtitle) as TextView

    titleView.setTextColor(ClipoApp.clipoTheme.secondaryTextColor)
    descriptionView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
  }
}
