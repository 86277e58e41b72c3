/*
 * Lists the themes from ThemeUtils and stores the one the user chooses in preferences under the
 * name of PrefKeys.APP_THEME. The adapter receives a Bundle holding the stored theme key so it can
 * tell which theme is current. setTheme only writes the preference; the adapter's bundle changes
 * only when resetAdapter runs again. Unlike the tag screens, this activity logs no events.
 */
package com.albevia.clipo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.albevia.clipo.R;
import com.albevia.clipo.adapter.ClipRVAdapter;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.ThemeUtils;
import com.github.albevia.starter.prefs.StorageManager;
import com.github.albevia.starter.recyclerview.RecyclerViewBuilder;

public class ThemeActivity extends AppCompatActivity {

  ClipRVAdapter adapter;
  StorageManager storage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_theme);
    adapter = new ClipRVAdapter(this);
    storage = new StorageManager(this);
    new RecyclerViewBuilder(this)
        .setAdapter(adapter)
        .setView(this, R.id.recycler_view)
        .build();

    findViewById(R.id.navigation_back_icon)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                onBackPressed();
              }
            });
    resetAdapter();
  }

  public void resetAdapter() {
    adapter.clearItems();
    // The extra is set before the items are added, so it is already in place when the theme rows
    // are added.
    adapter.setExtra(getDefaultAdapterBundle());
    for (ThemeUtils.Theme theme: ThemeUtils.getThemesList()) {
      adapter.addItem(theme);
    }
  }

  public void setTheme(ThemeUtils.Theme theme) {
    // The key is the enum constant's name, the same key getDefaultAdapterBundle reads back.
    storage.put(PrefKeys.APP_THEME.name(), theme.key);
  }

  private Bundle getDefaultAdapterBundle() {
    Bundle adapterBundle = new Bundle();
    // "DARK" is used when no theme has been stored yet.
    adapterBundle.putString(PrefKeys.APP_THEME.name(), storage.get(PrefKeys.APP_THEME.name(), "DARK"));
    return adapterBundle;
  }
}
