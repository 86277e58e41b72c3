/*
 * Byte counts for binary units as Long, each 1024 times the previous one.
 */
package com.albevia.clipo.views

object SizeConstants {

    const val BYTES_IN_KILOBYTE = 1024L

    const val BYTES_IN_MEGABYTE = 1024 * BYTES_IN_KILOBYTE

    const val BYTES_IN_GIGABYTE = 1024 * BYTES_IN_MEGABYTE

}
