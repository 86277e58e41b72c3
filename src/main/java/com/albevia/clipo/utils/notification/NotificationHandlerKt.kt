@file:JvmName("NotificationHandlerKt")

package com.albevia.clipo.utils.notification

// Request Intent used only for the main activity
const val REQUEST_CODE_ACTIVITY = 24321

// Request Intents used only for the service actions
const val REQUEST_CODE_SERVICE_APP_ENABLED = 24326
/**
 * Each service action has its own request code. Under FLAG_UPDATE_CURRENT, pending intents that
 * share a code and an equal intent would overwrite each other's extras.
 */
const val REQUEST_CODE_SERVICE_PREV = 24322
const val REQUEST_CODE_SERVICE_NEXT = 24323
const val REQUEST_CODE_SERVICE_DELETE = 24324
const val REQUEST_CODE_SERVICE_COPY = 24325

// Generic request code for the service and the activity
const val REQUEST_CODE = 24326

/**
 * Every clip notification is posted under this one ID, so only one is ever visible.
 */
const val CLIP_NOTIFICATION_ID = 1
