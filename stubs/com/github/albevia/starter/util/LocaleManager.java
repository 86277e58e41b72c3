// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import java.util.Locale;

public class LocaleManager {

  /**
   * The number in the digits of the default locale.
   */
  public static String toString(int number) {
    return String.format(Locale.getDefault(), "%d", number);
  }
}
