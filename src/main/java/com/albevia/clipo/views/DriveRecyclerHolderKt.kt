/*
 * Formats a byte count by truncating division in steps of 1024, so 1536 gives 1KB.
 */
package com.albevia.clipo.views

fun fileSizeToFormattedSize(size: Long): String = when {
  size < 1024 -> "${size}B"
  size < 1024 * 1024 -> "${size / 1024}KB"
  size < 1024 * 1024 * 1024 -> "${size / (1024 * 1024)}MB"
  else -> "${size / (1024 * 1024 * 1024)}GB"
}
