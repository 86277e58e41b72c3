// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the calling thread on a pool of the given size; with one thread, jobs run one at a
 * time in the order given. Idle threads end after a while and never keep the process alive.
 */
public class SimpleThreadExecutor {

  private static SimpleThreadExecutor shared;

  final ThreadPoolExecutor executor;

  public SimpleThreadExecutor(int threads) {
    executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
          @Override
          public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SimpleThreadExecutor");
            thread.setDaemon(true);
            return thread;
          }
        });
    executor.allowCoreThreadTimeOut(true);
  }

  public void executeNow(Runnable runnable) {
    executor.execute(runnable);
  }

  /**
   * Runs on a pool shared by the whole app.
   */
  public static void execute(Runnable runnable) {
    shared().executeNow(runnable);
  }

  static synchronized SimpleThreadExecutor shared() {
    if (shared == null) {
      shared = new SimpleThreadExecutor(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }
    return shared;
  }
}
