/*
 * Holds an app's name, package name and enabled flag, and orders apps by name.
 */
package com.albevia.clipo.items;

public class AppChooserItem implements Comparable<AppChooserItem> {

  public String appName;
  public String packageName;
  public boolean enabled;

  public AppChooserItem(String appName, String packageName, boolean enabled) {
    this.appName = appName;
    this.packageName = packageName;
    this.enabled = enabled;
  }

  @Override
  public int compareTo(AppChooserItem appChooserItem) {
    // Case-sensitive String order, so "Zoom" sorts before "alpha".
    return appName.compareTo(appChooserItem.appName);
  }
}
