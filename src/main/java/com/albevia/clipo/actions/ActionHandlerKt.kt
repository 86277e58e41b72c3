/*
 * Declares a shared string constant used as an intent key.
 */
@file:JvmName("ActionHandlerKt")

package com.albevia.clipo.actions

const val INTENT_KEY_ACTION_ON_OPEN = "ACTION_ON_OPEN"
