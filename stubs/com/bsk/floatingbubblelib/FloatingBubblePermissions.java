// Replacement for floatingbubblelib's FloatingBubblePermissions (com.bsk.floatingbubblelib), which
// no registry serves: the overlay ("draw over other apps") permission the bubble's window needs.
package com.bsk.floatingbubblelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class FloatingBubblePermissions {

  /** True while the overlay permission is still missing. */
  public static boolean requiresPermission(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
  }

  /** Opens the system screen that grants this app the overlay permission, if it lacks it. */
  public static void startPermissionRequest(Activity activity) {
    if (requiresPermission(activity)) {
      activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + activity.getPackageName())));
    }
  }
}
