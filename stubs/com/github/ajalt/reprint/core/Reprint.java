// Stand-in for Reprint's Reprint (com.github.ajalt.reprint), a fingerprint-hardware library no
// registry serves. The app only initializes it and asks nothing of the hardware, so initialize
// does nothing.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {

  public static void initialize(Context context) {
  }
}
