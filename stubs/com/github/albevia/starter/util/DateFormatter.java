// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

  /**
   * Now, in the given SimpleDateFormat pattern.
   */
  public static String getToday(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
  }
}
