/*
 * Builds the home settings menu as a list of icon entries, each of which opens the store, a login
 * flow or a further option sheet. Whether the full version is installed and whether the user is
 * logged in decide which of the first three entries are visible. The login state is read once per
 * build, while the full-version check is also repeated inside some click handlers.
 */
package com.albevia.clipo.fragments.options

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.albevia.clipo.activity.GoogleLoginActivity
import com.albevia.clipo.fragments.ProAppSuggestionBottomSheet
import com.albevia.clipo.fragments.ProAppUpsellBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.utils.CommonUtils
import com.albevia.clipo.utils.isLoggedIn
import com.github.albevia.starter.util.IntentUtils

class HomeSettingsOptionSheet: OptionsBottomSheetBase() {

  /**
   * Entries are appended in a fixed order, and the returned list keeps that order; hidden entries
   * are still added, only with visible set to false.
   */
  override fun options(dialog: Dialog): List<Option> {
    // The handlers below that use this local capture the context as it was when the list was
    // built, whereas those using ctxt read it again when clicked.
    val context = ctxt
    val options = mutableListOf<Option>()
    // Read once, so the login entry and the account entry below are never both visible in the same
    // list.
    val isLoggedIn = isLoggedIn()

    // Shown only when the full version is not installed; clicking opens the store page for the pro
    // package.
    options.add(
        IconOption(
            ctxt.getString(R.string.pro_clipo_install_pro),
            ctxt.getString(R.string.pro_clipo_install_pro_upsell),
            R.drawable.icon_checked_option,
            { ->
              IntentUtils.openAppPlayStore(ctxt, "com.albevia.clipo.pro")
              // Closes this sheet after the store has been launched.
              dismiss()
            },
            isUpsell = true,
            visible = !CommonUtils.isFullVersion()))
    // Shown only while logged out; without the full version, clicking opens the pro suggestion
    // sheet instead of the login screen.
    options.add(
        IconOption(
            ctxt.getString(R.string.login_to_clipo),
            ctxt.getString(R.string.login_to_clipo_hint),
            R.drawable.icon_user_account,
            onClick = { ->
              if (!CommonUtils.isFullVersion()) {
                // The context must be an AppCompatActivity, otherwise this cast throws when
                // clicked.
                openSheet(context as AppCompatActivity, ProAppSuggestionBottomSheet())
              } else {
                startActivity(GoogleLoginActivity.openIfPossible(context))
              }
              dismiss()
            },
            visible = !isLoggedIn))
    // Shown only while logged in, so it is the counterpart of the login entry above.
    options.add(
        IconOption(
            ctxt.getString(R.string.account_settings),
            ctxt.getString(R.string.account_settings_description),
            R.drawable.icon_user_account,
            onClick = { ->
              openSheet(ctxt as AppCompatActivity, AccountOptionSheet())
              dismiss()
            },
            visible = isLoggedIn))
    // From here on, entries pass no visible argument and so are always shown; unlike the three
    // entries above, their handlers do not call dismiss.
    options.add(
        IconOption(
            ctxt.getString(R.string.app_settings),
            ctxt.getString(R.string.notification_support_description),
            R.drawable.ic_settings_white_48dp,
            { -> openSheet(ctxt as AppCompatActivity, ApplicationSettingsOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.notification_settings),
            ctxt.getString(R.string.settings_content_description),
            R.drawable.ic_notifications_active_white_48dp,
            { -> openSheet(ctxt as AppCompatActivity, NotificationOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.data_settings),
            ctxt.getString(R.string.data_settings_description),
            R.drawable.icon_data_settings,
            { -> openSheet(ctxt as AppCompatActivity, BackupAndMoreOptionSheets()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.floating_options_settings),
            ctxt.getString(R.string.floating_options_settings_description),
            R.drawable.icon_floating_settings,
            { -> openSheet(ctxt as AppCompatActivity, FloatingSettingsOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.privacy_options),
            ctxt.getString(R.string.privacy_options_description),
            R.drawable.icon_privacy_options,
            { -> openSheet(ctxt as AppCompatActivity, PrivacySettingsOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.action_settings),
            ctxt.getString(R.string.action_settings_description),
            R.drawable.icon_checked_option,
            { -> openSheet(ctxt as AppCompatActivity, EnabledActionsOptionSheet()) }))
    // The full-version check runs at click time, so a change after the list was built still
    // decides between the upsell sheet and the share settings sheet.
    options.add(
        IconOption(
            ctxt.getString(R.string.share_settings),
            ctxt.getString(R.string.share_settings_description),
            R.drawable.ic_screen_share_white_36dp,
            { ->
              if (!CommonUtils.isFullVersion()) {
                openSheet(context as AppCompatActivity, ProAppUpsellBottomSheet())
              } else {
                openSheet(ctxt as AppCompatActivity, SpecificShareOptionSheet())
              }
            }))
    options.add(
        IconOption(
            ctxt.getString(R.string.locale_settings),
            ctxt.getString(R.string.locale_settings_description),
            R.drawable.ic_translate_white_24dp,
            { -> openSheet(ctxt as AppCompatActivity, TranslationLocaleOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.tt_locale_settings),
            ctxt.getString(R.string.tt_locale_settings_description),
            R.drawable.ic_volume_up_white_36dp,
            { -> openSheet(ctxt as AppCompatActivity, TextToSpeechOptionSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.search_settings),
            ctxt.getString(R.string.search_engine_description),
            R.drawable.ic_search_white_24dp,
            { -> openSheet(ctxt as AppCompatActivity, SearchEnginePickerSheet()) }))
    options.add(
        IconOption(
            ctxt.getString(R.string.settings_notices_title),
            ctxt.getString(R.string.settings_notices_details),
            R.drawable.ic_info_outline_white_24dp,
            { -> openSheet(ctxt as AppCompatActivity, TopNoticesOptionSheet()) }))
    return options
  }
}
