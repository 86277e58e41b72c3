package com.albevia.clipo.utils;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.albevia.clipo.ClipoApp;
import com.github.albevia.starter.prefs.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list of filtered out applications and finds the application currently in front.
 */
public class ForegroundAppUtils {

  private static final long USAGE_WINDOW = 24 * 60 * 60 * 1000L;

  private final Context context;

  /** The activity manager is not needed from Lollipop on, where the usage stats tell. */
  public ForegroundAppUtils(Context context, ActivityManager activityManager) {
    this.context = context;
  }

  /**
   * The stored packages, joined with two spaces, as a list that callers may change.
   */
  public static List<String> correctFilteredPackages() {
    return splitPackages(ClipoApp.store.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), ""));
  }

  public static List<String> correctFilteredPackages(StorageManager manager) {
    return splitPackages(manager.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), ""));
  }

  private static List<String> splitPackages(String value) {
    List<String> packages = new ArrayList<>();
    for (String name : value.split("  ")) {
      if (!name.isEmpty()) {
        packages.add(name);
      }
    }
    return packages;
  }

  /**
   * The package last moved to the foreground according to the usage stats (usage access needed),
   * or null when none is known.
   */
  public String getForegroundApp() {
    UsageStatsManager usageStatsManager =
        (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    long now = System.currentTimeMillis();
    UsageEvents events = usageStatsManager.queryEvents(now - USAGE_WINDOW, now);
    String foregroundApp = null;
    UsageEvents.Event event = new UsageEvents.Event();
    while (events != null && events.hasNextEvent()) {
      events.getNextEvent(event);
      if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
        foregroundApp = event.getPackageName();
      }
    }
    return foregroundApp;
  }
}
