// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs the listener on every item at once on a pool of its own and waits for all of them; the
 * results keep the order of the items. A failure of any item is thrown from For.
 */
public class Parallel<I, O> {

  public interface ParallelExecutionListener<I, O> {
    O onExecution(I item);
  }

  private static final SimpleThreadExecutor pool =
      new SimpleThreadExecutor(Math.max(2, Runtime.getRuntime().availableProcessors()));

  private final ParallelExecutionListener<I, O> listener;

  public Parallel(ParallelExecutionListener<I, O> listener) {
    this.listener = listener;
  }

  public List<O> For(List<I> items) throws Exception {
    List<Future<O>> futures = new ArrayList<>();
    for (final I item : items) {
      futures.add(pool.executor.submit(new Callable<O>() {
        @Override
        public O call() {
          return listener.onExecution(item);
        }
      }));
    }
    List<O> results = new ArrayList<>();
    for (Future<O> future : futures) {
      results.add(future.get());
    }
    return results;
  }
}
