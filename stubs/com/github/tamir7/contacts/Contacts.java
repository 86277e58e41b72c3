// Replacement for tamir7 Contacts' Contacts (com.github.tamir7.contacts), which no registry
// serves: keeps the application context and hands out queries over the device's contacts.
package com.github.tamir7.contacts;

import android.content.Context;

public final class Contacts {

  private static Context context;

  private Contacts() {
  }

  public static void initialize(Context context) {
    Contacts.context = context.getApplicationContext();
  }

  public static Query getQuery() {
    if (context == null) {
      throw new IllegalStateException("Contacts.initialize was not called");
    }
    return new Query(context);
  }
}
