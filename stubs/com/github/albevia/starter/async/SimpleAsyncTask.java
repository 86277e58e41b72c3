// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.async;

/**
 * run() works off the main thread; its result goes to handle() on the main thread.
 */
public abstract class SimpleAsyncTask<T> {

  protected abstract T run();

  protected abstract void handle(T result);

  public void execute() {
    MultiAsyncTask.execute(new MultiAsyncTask.Task<T>() {
      @Override
      public T run() {
        return SimpleAsyncTask.this.run();
      }

      @Override
      public void handle(T result) {
        SimpleAsyncTask.this.handle(result);
      }
    });
  }
}
