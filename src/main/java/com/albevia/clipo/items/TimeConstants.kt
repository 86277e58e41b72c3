/*
 * Millisecond durations for time arithmetic. A month is fixed at 30 days and a year at 365, and
 * MILLIS_IN_DAY works out to 86,400,000.
 */
package com.albevia.clipo.items

object TimeConstants {
  const val MILLIS_IN_SEC: Long = 1000
  const val MILLIS_IN_MINUTE: Long = 60 * MILLIS_IN_SEC
  const val MILLIS_IN_HOUR: Long = 60 * MILLIS_IN_MINUTE
  const val MILLIS_IN_DAY: Long = 24 * MILLIS_IN_HOUR
  const val MILLIS_IN_MONTH: Long = 30 * MILLIS_IN_DAY
  const val MILLIS_IN_YEAR: Long = 365 * MILLIS_IN_DAY
}
