// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named key-value store backed by SharedPreferences, one instance for each name. StorageManager
 * reads and writes the default store, so a value put through one is read through the other.
 */
public class Store {

  private static final Map<String, Store> stores = new HashMap<>();

  private final Context context;
  private final String name;
  private SharedPreferences preferences;

  private Store(Context context, String name) {
    this.context = context;
    this.name = name;
    refresh();
  }

  /**
   * The default store is the file named after the package with dots turned into underscores, as
   * PreferenceManager names it.
   */
  public static Store get(Context context) {
    return get(context, context.getPackageName().replace(".", "_"));
  }

  /**
   * The same instance is given for a name as long as the application stays the same.
   */
  public static synchronized Store get(Context context, String name) {
    Context application = context.getApplicationContext() == null
        ? context : context.getApplicationContext();
    Store store = stores.get(name);
    if (store == null || store.context != application) {
      store = new Store(application, name);
      stores.put(name, store);
    }
    return store;
  }

  /**
   * Takes the preferences again, so values written by other components are seen.
   */
  public void refresh() {
    preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public boolean get(String key, boolean defaultValue) {
    return preferences.getBoolean(key, defaultValue);
  }

  public int get(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public long get(String key, long defaultValue) {
    return preferences.getLong(key, defaultValue);
  }

  public String get(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void put(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  public void put(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  public void put(String key, long value) {
    preferences.edit().putLong(key, value).apply();
  }

  public void put(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public Set<String> keys() {
    return new HashSet<>(preferences.getAll().keySet());
  }

  public void remove(String key) {
    preferences.edit().remove(key).apply();
  }
}
