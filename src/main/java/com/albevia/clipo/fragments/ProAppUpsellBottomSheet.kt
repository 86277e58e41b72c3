package com.albevia.clipo.fragments

import android.content.Context

/**
 * Shown for a feature of the pro app: the pro suggestion, whose "continue" only closes it. It leads
 * to the pro app's store page and unlocks nothing.
 */
class ProAppUpsellBottomSheet : ProAppSuggestionBottomSheet() {
  override fun onContinue(context: Context) {}
}
