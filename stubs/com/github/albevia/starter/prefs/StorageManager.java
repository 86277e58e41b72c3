// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.prefs;

import android.content.Context;

/**
 * Typed get and put on the app's default store, the one Store.get(context) gives.
 */
public class StorageManager {

  private final Store store;

  public StorageManager(Context context) {
    store = Store.get(context);
  }

  public String get(String key, String defaultValue) {
    return store.get(key, defaultValue);
  }

  public boolean get(String key, boolean defaultValue) {
    return store.get(key, defaultValue);
  }

  public int get(String key, int defaultValue) {
    return store.get(key, defaultValue);
  }

  public void put(String key, String value) {
    store.put(key, value);
  }

  public void put(String key, boolean value) {
    store.put(key, value);
  }

  public void put(String key, int value) {
    store.put(key, value);
  }
}
