package com.albevia.clipo.items

abstract class RenderItem {
  abstract val type: Type

  /**
   * Ordinals are used as recycler view types; add new values with that in mind.
   */
  enum class Type {
    SEARCH,
    CLIP,
    UPSELL,
    HIDEABLE_UPSELL,
    IMPORTANT_NOTICE,
    THEME,
    BUTTON,
    LOADING,
    BACKUP_DISABLED,
    DRIVE,
  }
}
