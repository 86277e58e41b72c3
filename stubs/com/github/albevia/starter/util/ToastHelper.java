// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast, from any thread: off the main thread it is posted to the main thread.
 */
public class ToastHelper {

  public static void show(final Context context, final String message) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          show(context, message);
        }
      });
      return;
    }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  public static void show(Context context, int stringResource) {
    show(context, context.getString(stringResource));
  }
}
