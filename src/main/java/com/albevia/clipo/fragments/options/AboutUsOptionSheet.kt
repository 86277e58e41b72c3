/*
 * Builds the three entries of an about sheet. Each ContentOption pairs a title and subtitle
 * resource with a click action: opening another sheet on the host activity, opening the privacy
 * policy page with a view intent, and opening the app's store listing.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.fragments.AboutUsBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.github.albevia.starter.util.IntentUtils

class AboutUsOptionSheet : OptionsBottomSheetBase() {

  override fun options(dialog: Dialog): List<Option> {
    val options: MutableList<Option> = mutableListOf()
    options.add(ContentOption(
        title = R.string.about_us,
        subtitle = R.string.about_us_settings_details,
        action = { (ctxt as AppCompatActivity).openSheet(AboutUsBottomSheet()) }
    ))
    options.add(ContentOption(
        title = R.string.privacy_policy_title,
        subtitle = R.string.privacy_policy_details,
        action = {
          val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy"))
          startActivity(browserIntent)
        }
    ))
    options.add(ContentOption(
        title = R.string.rate_app_options,
        subtitle = R.string.rate_app_options_details,
        action = { IntentUtils.openAppPlayStore(ctxt) }
    ))
    return options
  }
}
