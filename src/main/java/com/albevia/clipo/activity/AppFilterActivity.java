/*
 * Lists every app that has a launcher activity, each with a checked state, and stores the set of
 * excluded packages in preferences as one string joined by two spaces. onCreate builds the list
 * from getFilteredApps. toggleFilteredApp adds or removes one package in that stored string and
 * then rebuilds the adapter's items from it. onResume shows a card linking to the usage-access
 * settings whenever that access is missing.
 */
package com.albevia.clipo.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.albevia.clipo.R;
import com.albevia.clipo.adapter.AppChooserRVAdapter;
import com.albevia.clipo.items.AppChooserItem;
import com.albevia.clipo.utils.ForegroundAppUtils;
import com.albevia.clipo.utils.PrefKeys;
import com.github.albevia.starter.prefs.StorageManager;
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppFilterActivity extends LoggingActivity {

  AppChooserRVAdapter adapter;
  StorageManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_chooser);
    manager = new StorageManager(this);
    adapter = new AppChooserRVAdapter(this);
    new RecyclerViewBuilder(this)
        .setView(findViewById(android.R.id.content), R.id.recycler_view)
        .setLinear()
        .setAdapter(adapter)
        .build();
    adapter.setItems(getFilteredApps());

    View backClick = findViewById(R.id.navigation_back_icon);
    backClick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so coming back from the usage-access settings screen hides the card
    // once access has been granted.
    getPermissionCard();
  }

  private void getPermissionCard() {
    boolean granted = false;
    // Below API 21 nothing here runs, so the card keeps whatever visibility the layout gives it.
    if (Build.VERSION.SDK_INT >= 21) {
      AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
      int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
          android.os.Process.myUid(), getPackageName());
      // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission grant; any other
      // mode decides on its own, and only MODE_ALLOWED counts as granted.
      if (mode == AppOpsManager.MODE_DEFAULT) {
        granted = (checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
      } else {
        granted = (mode == AppOpsManager.MODE_ALLOWED);
      }
      final View notification = findViewById(R.id.notification);
      notification.setVisibility(granted ? View.GONE : View.VISIBLE);
      notification.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
      });
    }
  }

  public List<AppChooserItem> getFilteredApps() {
    List<AppChooserItem> items = new ArrayList<>();
    // The stored string is split on the same two-space separator that toggleFilteredApp joins
    // with, so the two must change together.
    String[] filteredNames = manager.get(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), "").split("  ");
    List<String> filteredPackages = new ArrayList<>();
    for (String name : filteredNames) {
      filteredPackages.add(name);
    }
    Intent startupIntent = new Intent(Intent.ACTION_MAIN, null);
    startupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    PackageManager applicationManager = this.getPackageManager();
    // Only activities answering MAIN with the LAUNCHER category are listed, so a package with two
    // launcher activities shows up twice.
    List<ResolveInfo> availableActivities = applicationManager.queryIntentActivities(startupIntent, 0);
    for (ResolveInfo ri : availableActivities) {
      String label = ri.loadLabel(applicationManager).toString();
      String packageName = ri.activityInfo.packageName;
      // The third argument is true when the package is not stored as filtered out: with "com.a
      // com.b" stored, com.c gets true and com.a gets false.
      items.add(new AppChooserItem(label, packageName, !filteredPackages.contains(packageName)));
    }
    // Order comes from AppChooserItem's own Comparable implementation.
    Collections.sort(items);
    return items;
  }

  public void toggleFilteredApp(String packageName) {
    // The current list is read through ForegroundAppUtils rather than split here; a package that
    // is absent is added, and one that is present has one occurrence removed.
    List<String> filteredPackages = ForegroundAppUtils.correctFilteredPackages(manager);
    if (!filteredPackages.contains(packageName)) {
      filteredPackages.add(packageName);
    } else {
      filteredPackages.remove(packageName);
    }
    String filtered = TextUtils.join("  ", filteredPackages);
    Log.d(AppFilterActivity.class.getSimpleName(), packageName + " === > " + filtered);
    manager.put(PrefKeys.FILTERED_OUT_APPLICATIONS.name(), filtered);
    // The whole list is rebuilt from preferences and the package manager, so each row's state
    // matches the value just stored.
    adapter.setItems(getFilteredApps());
  }
}
