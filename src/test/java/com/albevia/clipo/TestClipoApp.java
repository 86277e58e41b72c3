package com.albevia.clipo;

import com.facebook.soloader.SoLoader;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: SoLoader's test mode before Fresco starts, and a new database
 * for each test and no user signed in from an earlier one (Robolectric keeps static fields between the
 * tests of one sandbox), then ClipoApp's own start-up.
 */
public class TestClipoApp extends ClipoApp {

  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    try {
      Field instance = com.albevia.clipo.database.AppDatabase.class.getDeclaredField("INSTANCE");
      instance.setAccessible(true);
      instance.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    ClipoApp.Companion.setFirebaseClips(null);
    ClipoApp.Companion.setFirebaseTags(null);
    FirebaseAuth.getInstance().signOut();
    super.onCreate();
  }
}
