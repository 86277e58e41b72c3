package com.albevia.clipo;

import com.facebook.soloader.SoLoader;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: SoLoader's test mode before Fresco starts, and a new database,
 * a new cloud tree and no user signed in from an earlier test (Robolectric keeps static fields
 * between the tests of one sandbox), then ClipoApp's own start-up.
 */
public class TestClipoApp extends ClipoApp {

  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    forget(com.albevia.clipo.database.AppDatabase.class, "INSTANCE");
    forget(FirebaseDatabase.class, "instance");
    ClipoApp.Companion.setFirebaseClips(null);
    ClipoApp.Companion.setFirebaseTags(null);
    FirebaseAuth.getInstance().signOut();
    super.onCreate();
  }

  private static void forget(Class<?> type, String singleton) {
    try {
      Field field = type.getDeclaredField(singleton);
      field.setAccessible(true);
      field.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
