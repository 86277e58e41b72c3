// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs, under its tag, the time since start() at each captured checkpoint.
 */
public class SimpleProfiler {

  private final String tag;
  private long startTime = SystemClock.elapsedRealtime();

  private SimpleProfiler(String tag) {
    this.tag = tag;
  }

  public void start() {
    startTime = SystemClock.elapsedRealtime();
  }

  public void capture(String checkpoint) {
    Log.d(tag, checkpoint + ": " + (SystemClock.elapsedRealtime() - startTime) + " ms");
  }

  public static class Builder {

    private String tag = SimpleProfiler.class.getSimpleName();

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public SimpleProfiler build() {
      return new SimpleProfiler(tag);
    }
  }
}
