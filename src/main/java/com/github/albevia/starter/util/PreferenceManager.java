/*
 * Abstract base class that reads and writes string, boolean and integer values in one
 * SharedPreferences file per app, named from the package. Each call fetches the preferences again.
 * Saves use apply, so the disk write happens in the background after the call returns.
 */
package com.github.albevia.starter.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceManager {

  public Context context;

  public PreferenceManager(Context context) {
    this.context = context;
  }

  /**
   * Dots become underscores, e.g. a package a.b.c gives the file name a_b_c.
   */
  public String getPreferencesFolder() {
    String packageName = context.getPackageName();
    return packageName.replace(".", "_");
  }

  /**
   * A missing key yields the empty string.
   */
  public String load(String key) {
    return load(key, "");
  }

  public String load(String key, String defaultString) {
    // Mode 0 is MODE_PRIVATE, so only this app can read the file.
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    return prefs.getString(key, defaultString);
  }

  public void save(String key, String value) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public void save(String key, Boolean value) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void save(String key, Integer value) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  /**
   * getBoolean throws ClassCastException if the key holds a value of another type, for example one
   * stored by the string save.
   */
  public Boolean load(String key, Boolean defaultBoolean) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    return prefs.getBoolean(key, defaultBoolean);
  }

  public Integer load(String key, Integer defaultInteger) {
    SharedPreferences prefs = context.getSharedPreferences(getPreferencesFolder(), 0);
    return prefs.getInt(key, defaultInteger);
  }
}
