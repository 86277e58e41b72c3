// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's run() on the shared pool, several tasks at once, and hands its result to handle()
 * on the main thread.
 */
public class MultiAsyncTask {

  public interface Task<T> {
    T run();

    void handle(T result);
  }

  public static <T> void execute(final Task<T> task) {
    SimpleThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final T result = task.run();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            task.handle(result);
          }
        });
      }
    });
  }
}
