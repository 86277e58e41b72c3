/*
 * Holds one action option: its preference key, resource ids for icon, title, subtitle and
 * background colour, and an enabled flag.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.utils.PrefKeys;

public class ActionOptionItem {

  public PrefKeys prefKey;
  public Integer icon;
  public Integer title;
  public Integer subtitle;
  public Integer bgColor;
  /**
   * The only primitive field, so it cannot be null.
   */
  public boolean enabled;

  public ActionOptionItem(
      PrefKeys prefKey,
      Integer icon,
      Integer title,
      Integer subtitle,
      Integer bgColor,
      boolean enabled) {
    this.prefKey = prefKey;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.bgColor = bgColor;
    this.enabled = enabled;
  }
}
