// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for a set of runtime permissions; the answer comes to the activity's
 * onRequestPermissionsResult with REQUEST_CODE_ASK_PERMISSIONS.
 */
public class PermissionManager {

  public static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

  private final Activity activity;
  private final String[] permissions;

  public PermissionManager(Activity activity, String[] permissions) {
    this.activity = activity;
    this.permissions = permissions;
  }

  public PermissionManager(Activity activity, String permission) {
    this(activity, new String[]{permission});
  }

  public boolean hasAllPermissions() {
    return missingPermissions().isEmpty();
  }

  /**
   * Asks only for those not granted yet.
   */
  public void requestPermissions() {
    List<String> missing = missingPermissions();
    if (!missing.isEmpty()) {
      ActivityCompat.requestPermissions(
          activity, missing.toArray(new String[0]), REQUEST_CODE_ASK_PERMISSIONS);
    }
  }

  private List<String> missingPermissions() {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission)
          != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    return missing;
  }
}
