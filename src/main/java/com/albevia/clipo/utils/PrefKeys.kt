/*
 * Names every preference key. Callers use an entry's name as its storage key, and each entry
 * carries a Boolean default.
 */
package com.albevia.clipo.utils

/**
 * Entries declared without an argument, such as DATABASE_TRANSITION_ID or PIN_LOCK, get a
 * defaultValue of false even when the value stored under their name is not a Boolean.
 */
enum class PrefKeys(defaultVal: Boolean = false) {
  FIRST_LAUNCH(false),
  TRANSITION_COMPLETED(false),
  DATABASE_TRANSITION(false),
  DATABASE_TRANSITION_ID,
  SHOW_ACTION_CALLS(true),
  SHOW_ACTION_SHARE(true),
  SHOW_ACTION_SPECIAL_SHARE(true),
  SHOW_ACTION_SD_CARD(true),
  SHOW_ACTION_QR_CODE(true),
  SHOW_ACTION_LINKS(true),
  SHOW_ACTION_COMPRESS_LINKS(true),
  SHOW_ACTION_EMAILS(true),
  SHOW_ACTION_GOOGLE(true),
  SHOW_ACTION_CONTACTS(true),
  SHOW_ACTION_READ_OUT_ALOUD(true),
  SHOW_ACTION_TRANSLATE(true),
  SHOW_ACTION_MAP(true),
  SHOW_ACTION_DEFINTIONS(true),
  SHOW_DEFINITION_NOTIFICATION(true),
  HIDE_NOTIFICATION_TIMEOUT(false),
  SHOW_NOTIFICATIONS(true),
  SOUND_NOTIFICATIONS(true),
  VIBRATE_NOTIFICATIONS(true),
  LOW_PRI_NOTIFICATIONS(false),
  SHOW_PUSH_NOTIFICATIONS(true),
  SHOW_PERSISTANT_NOTIFICATION(false),
  SHOW_SUPPORT_NOTIFICATION(true),
  ENABLE_CLIPS(true),
  DARK_NOTIFICATION(false),
  SHOW_ARCHIVED_NOTIFICATIONS(true),
  DELETE_CLIPS_SWIPE(true),
  SHOW_CLIPO_BUBBLE(false),
  SHOW_FLOATING_PANEL(false),
  ENABLE_PREVIEWS(true),
  PERMISSIONS_REQUESTED(false),
  /**
   * maybeEvictPreviewCache stores this key as a millisecond timestamp string and reads it with a
   * "0" default, not with defaultValue.
   */
  LAST_PREVIEW_EVICTION,
  DEFAULT_ICON_DP,
  DEFAULT_LOCALE,
  DEFAULT_TTS_LOCALE,
  DEFAULT_SEARCH,
  DEFAULT_SHARE,
  DEFAULT_NOTIFICATION_COLOR,
  UPSELL_HIDE_LOGIN_UPSELL(false),
  UPSELL_HIDE_RELOGIN_UPSELL(false),
  UPSELL_HIDE_NO_AD_UPSELL(false),
  UPSELL_HIDE_PERMISSION_UPSELL(false),
  UPSELL_ANDROID_O_NOTIFICATIONS(false),
  PIN_LOCK,
  APP_THEME,
  AD_PREFERENCES,
  FIREBASE_USER_ID,
  FILTERED_OUT_APPLICATIONS;

  /**
   * The private setter keeps each entry's default fixed. Renaming an entry changes its storage key
   * and leaves values saved under the old name unread.
   */
  var defaultValue: Boolean = defaultVal
    private set
}
