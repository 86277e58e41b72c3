/*
 * Shows three privacy rows. The first opens the app filter sheet over the host activity, the
 * second views a privacy policy web page through an ACTION_VIEW intent, and the third starts the
 * PIN creation screen.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.activity.pins.PinCreateActivity
import com.albevia.clipo.fragments.openSheet

class PrivacySettingsOptionSheet : OptionsBottomSheetBase() {

    override fun options(dialog: Dialog): List<Option> {
        val store = ClipoApp.store
        val ctxt = ctxt
        val options = mutableListOf<Option>()
        options.add(ContentOption(R.string.filter_apps, R.string.filter_apps_details, {
            // The cast throws ClassCastException on tap if the sheet is hosted by an activity that
            // is not an AppCompatActivity.
            openSheet(this@PrivacySettingsOptionSheet.ctxt as AppCompatActivity, AppFilterOptionSheet())
        }))
        options.add(ContentOption(R.string.privacy_policy_title, R.string.privacy_policy_details, {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID")))
        }))
        options.add(ContentOption(R.string.pin_setup_lock, R.string.pin_setup_lock_hint, {
            // Uses the local copy of ctxt taken when the options were built, while the first row
            // reads the property again at click time.
            val intent = Intent(ctxt, PinCreateActivity::class.java)
            startActivity(intent)
        }))
        return options
    }
}
