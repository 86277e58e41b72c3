/*
 * Offsets in dp that map the icon-size seekbar to the stored size and to the preview size.
 */
package com.albevia.clipo.fragments.options

const val OVERLAY_ICON_MIN_SIZE = 32

const val OVERLAY_ICON_CORRECTION = 16
