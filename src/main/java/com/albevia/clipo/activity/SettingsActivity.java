/*
 * Builds the settings screen. onCreate binds the rows and calls reset, which wires the switches
 * and buttons to stored preferences. A posted task then fills the interface-language,
 * speech-language, search-engine and share-app spinners and adds the action option switches. Each
 * spinner reads its current value from the preference store to pick its starting row and writes
 * the chosen row back through its selection listener. Login state comes from the stored user id;
 * logout signs out of Firebase and Google, clears that id and calls reset again so the login and
 * logout rows swap.
 */
package com.albevia.clipo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.albevia.clipo.R;
import com.albevia.clipo.actions.ActionUtils;
import com.albevia.clipo.activity.pins.PinCreateActivity;
import com.albevia.clipo.adapter.AppItemAdapter;
import com.albevia.clipo.adapter.LocaleAdapter;
import com.albevia.clipo.adapter.SearchEngineAdapter;
import com.albevia.clipo.database.FirebaseClips;
import com.albevia.clipo.database.FirebaseTags;
import com.albevia.clipo.fragments.AboutUsBottomSheet;
import com.albevia.clipo.fragments.ProAppSuggestionBottomSheet;
import com.albevia.clipo.fragments.ProAppUpsellBottomSheet;
import com.albevia.clipo.fragments.ThemedBottomSheetKt;
import com.albevia.clipo.fragments.options.AppItem;
import com.albevia.clipo.items.ActionOptionItem;
import com.albevia.clipo.items.SearchEngineItem;
import com.albevia.clipo.service.ClipboardListenService;
import com.albevia.clipo.utils.CommonUtils;
import com.albevia.clipo.utils.DatabaseTransition;
import com.albevia.clipo.utils.PrefKeys;
import com.albevia.clipo.utils.StorageTransition;
import com.albevia.clipo.utils.notification.NotificationHideUtils;
import com.albevia.clipo.views.DeleteDialogView;
import com.albevia.clipo.views.SwitchOptionItem;
import com.albevia.clipo.views.SwitchViewItem;
import com.github.albevia.starter.prefs.StorageManager;
import com.github.albevia.starter.util.TextUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/* User Preferences settings activities, contains all the user preferences associated
 * with the app
 */

public class SettingsActivity extends LoggingActivity {

  View backClick;
  SwitchViewItem disableService;
  SwitchViewItem enableSwiping;
  View mRateApp;
  View mDeleteAll;
  View mAboutUs;
  View mLogin;
  View mLogout;
  /**
   * Preference store shared by every switch and spinner; it is created in onCreate before reset or
   * any spinner setup reads from it.
   */
  StorageManager storage;
  /**
   * Both context and activity point at this instance, so anonymous listeners can reach it without
   * qualifying the outer class.
   */
  Context context;
  /**
   * Search engine list backing the search spinner; the spinner position stored in preferences is
   * an index into this list.
   */
  List<SearchEngineItem> engines;
  /**
   * Deduplicated, language-sorted locales backing the interface-language spinner; its listener
   * looks selections up in this list by position.
   */
  List<Locale> locales;
  View mExportClips;
  View mImportClips;
  View mFilterApps;
  View mPrivacyPolicy;
  View mAppPin;
  View mAppTheme;
  SettingsActivity activity;
  /**
   * Kept in a field so the connection callback built during logout can pass the same client to the
   * Google sign-out call.
   */
  GoogleApiClient mGoogleApiClient;

  /**
   * Builds the value stored for the speech locale as the three-letter language, a comma, then the
   * three-letter country, for example "eng,USA" for the US English locale. A locale with no
   * country gives an empty country part ("eng,"). If either code cannot be resolved, "XXX" is used
   * in its place.
   */
  public static String getLocaleIdentifier(Locale locale) {
    String iso3C = "XXX";
    try {
      iso3C = locale.getISO3Country();
    } catch (Exception e) {
      Log.d(SettingsActivity.class.getSimpleName(), e.toString());
    }
    return getSimpleLocaleIdentifier(locale) + "," + iso3C;
  }

  /**
   * Returns the three-letter language code used as the stored interface-language value, for
   * example "eng". It falls back to "XXX" when the lookup throws, so all such locales share that
   * one identifier.
   */
  public static String getSimpleLocaleIdentifier(Locale locale) {
    String iso3L = "XXX";
    try {
      iso3L = locale.getISO3Language();
    } catch (Exception e) {
      Log.d(SettingsActivity.class.getSimpleName(), e.toString());
    }
    return iso3L;
  }

  /**
   * Sets up the screen. View lookups must finish before reset runs, and the spinner and option
   * setup is deferred to a posted task.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    context = this;
    activity = this;
    // Both transitions run before the StorageManager is created and before any preference is read
    // below.
    StorageTransition.transition(context);
    DatabaseTransition.transition(context);
    storage = new StorageManager(this);
    disableService = new SwitchViewItem((LinearLayout) findViewById(R.id.disable_clips));
    enableSwiping = new SwitchViewItem((LinearLayout) findViewById(R.id.enable_swiping));
    mRateApp = findViewById(R.id.rate_app);
    mDeleteAll = findViewById(R.id.delete_all_clips);
    mAboutUs = findViewById(R.id.about_us);
    mExportClips = findViewById(R.id.export_file);
    mImportClips = findViewById(R.id.import_file);
    mFilterApps = findViewById(R.id.filter_apps);
    mPrivacyPolicy = findViewById(R.id.privacy_policy);
    mAppTheme = findViewById(R.id.clipo_theme);
    mAppPin = findViewById(R.id.app_pin_lock);
    mLogin = findViewById(R.id.login);
    mLogout = findViewById(R.id.logout);
    // reset dereferences every view looked up above, so it has to come after all of the
    // findViewById calls.
    reset();

    backClick = findViewById(R.id.navigation_back_icon);
    backClick.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackPressed();
        }
      });

    // Posting to a Handler created on the main thread runs these builders after onCreate returns,
    // on the same thread. Locale enumeration and the package query then happen after the first
    // layout pass has been scheduled rather than inside onCreate.
    Handler handler = new Handler();
    handler.post(
      new Runnable() {
        @Override
        public void run() {
          setLocale();
          setTTSLocale();
          setSearchEngine();
          setOptions();
          setShareSpinner();
        }
      });
    logEvent(LoggingActivity.FbEvent.OPEN_SETTINGS_PAGE);
  }

  /**
   * Reapplies stored state to the switches and login/logout rows and (re)attaches every click and
   * change listener. It is called from onCreate and again after logout, so everything it sets must
   * be safe to set twice.
   */
  public void reset() {
    disableService.setContent(
      R.string.enable_clips,
      R.string.enable_clips_details,
      storage.get(PrefKeys.ENABLE_CLIPS.name(), true),
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_ENABLE_SERVICE_CLICKED);
          // The preference is written before the service is started or notifications are hidden,
          // so whatever reads it afterwards sees the new value.
          storage.put(PrefKeys.ENABLE_CLIPS.name(), isChecked);
          if (isChecked) {
            startService(new Intent(context, ClipboardListenService.class));
          } else {
            // Turning clips off hides every notification; nothing here stops the service.
            NotificationHideUtils.INSTANCE.hideAllNotifications(context);
          }
        }
      });
    enableSwiping.setContent(
      R.string.enable_swiped,
      R.string.enable_swiped_details,
      storage.get(PrefKeys.DELETE_CLIPS_SWIPE.name(), true),
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_SWIPE_TO_DELETE_CLICKED);
          storage.put(PrefKeys.DELETE_CLIPS_SWIPE.name(), isChecked);
        }
      });
    mRateApp.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_RATE_APP_CLICKED);
          openPlayStoreRating(context);
        }
      });

    mFilterApps.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_FILTER_APPS_CLICKED);
          Intent intent = new Intent(context, AppFilterActivity.class);
          startActivity(intent);
        }
      });

    mAboutUs.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_ABOUT_US_CLICKED);
          ThemedBottomSheetKt.openSheet(activity, new AboutUsBottomSheet());
        }
      });

    mExportClips.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_EXPORT_CLIPS_CLICKED);
          Intent intent = new Intent(context, ImportExportActivity.class);
          // ImportExportActivity receives one of two string values under the "MODE" extra; the
          // import button below uses the other one.
          intent.putExtra("MODE", "EXPORT_MODE");
          startActivity(intent);
        }
      });

    mImportClips.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_IMPORT_CLIPS_CLICKED);
          Intent intent = new Intent(context, ImportExportActivity.class);
          intent.putExtra("MODE", "IMPORT_MODE");
          startActivity(intent);
        }
      });

    mAppPin.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_PIN_LOCK_CLICKED);
          Intent intent = new Intent(context, PinCreateActivity.class);
          startActivity(intent);
        }
      });

    mDeleteAll.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_DELETE_CLICKED);
          DeleteDialogView.deleteAllClips(context, null);
        }
      });

    mPrivacyPolicy.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_PRIVACY_POLICY_CLICKED);
          String url = "https://www.iubenda.com/privacy-policy/8195203";
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setData(Uri.parse(url));
          startActivity(i);
        }
      });

    mAppTheme.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The theme screen is only reachable in the full version; other builds get the upsell
          // sheet instead.
          if (CommonUtils.isFullVersion()) {
            Intent intent = new Intent(context, ThemeActivity.class);
            startActivity(intent);
          } else {
            ThemedBottomSheetKt.openSheet(activity, new ProAppUpsellBottomSheet());
          }
        }
      });


    // Logged-in state is inferred only from a non-empty stored user id, and exactly one of the
    // login and logout rows is shown.
    boolean isLoggedIn = !TextUtils.isNullOrEmpty(
      storage.get(PrefKeys.FIREBASE_USER_ID.name(), ""));
    mLogin.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    mLogin.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_LOGIN_CLICKED);
          // Outside the full version, login shows a suggestion sheet and returns before
          // GoogleLoginActivity is started.
          if (!CommonUtils.isFullVersion()) {
            ThemedBottomSheetKt.openSheet(activity, new ProAppSuggestionBottomSheet());
            return;
          }
          startActivity(new Intent(context, GoogleLoginActivity.class));
          // The activity finishes here, so the login screen replaces it instead of stacking above
          // a settings page whose login row would be stale.
          finish();
        }
      });
    mLogout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
    mLogout.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logEvent(LoggingActivity.FbEvent.SETTINGS_LOGOUT_CLICKED);
          try {
            // Firebase sign-out and dropping the clip and tag references happen synchronously. The
            // Google account sign-out only happens later, once the client connects.
            FirebaseAuth.getInstance().signOut();
            FirebaseClips.removeReference();
            FirebaseTags.removeReference();
            GoogleSignInOptions gso = new GoogleSignInOptions
              .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestIdToken(getString(R.string.default_web_client_id))
              .requestEmail().build();
            // The client is built with the same default sign-in options and web client id, so the
            // sign-out applies to that sign-in configuration.
            mGoogleApiClient = new GoogleApiClient.Builder(context)
              .addConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {
                  @Override
                  public void onConnected(@Nullable Bundle bundle) {
                    // Runs asynchronously after connect succeeds, by which time the stored user id
                    // below has already been cleared.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    Log.e(SettingsActivity.class.getSimpleName(), "Logout Complete");
                  }

                  @Override
                  public void onConnectionSuspended(int i) {
                    Log.e(SettingsActivity.class.getSimpleName(), "Logout Fucked");
                  }
                }
              )
              .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
              .build();
            // Any exception from the steps above is caught and logged, and control still falls
            // through to clearing the stored id.
            mGoogleApiClient.connect();
          } catch (Exception e) {
            Log.e(SettingsActivity.class.getSimpleName(), "Logout Error", e);
            logEvent(LoggingActivity.FbEvent.SETTINGS_LOGOUT_FAILED);
          }
          // Clearing the id and calling reset makes the login row visible and hides the logout
          // row, even when sign-out threw.
          storage.put(PrefKeys.FIREBASE_USER_ID.name(), "");
          reset();
        }
      });
  }

  /**
   * Fills the speech-language spinner with every available locale, not deduplicated, sorted by
   * language and then by country name. It selects the stored identifier or, if none is stored, the
   * device default.
   */
  private void setTTSLocale() {
    final List<Locale> allLocales = new ArrayList<>();
    Locale[] locales = Locale.getAvailableLocales();
    for (Locale locale : locales) {
      allLocales.add(locale);
    }
    // Ties on the language code are broken by display country name: en_GB versus en_US compares
    // "United Kingdom" to "United States", and 'K' < 'S' puts GB first. A null country name sorts
    // first.
    Collections.sort(allLocales, new Comparator<Locale>() {
      @Override
      public int compare(Locale left, Locale right) {
        int value = left.getLanguage().compareTo(right.getLanguage());
        if (value != 0) {
          return value;
        }
        if (left.getDisplayCountry() == null) {
          return -1;
        } else if (right.getDisplayCountry() == null) {
          return 1;
        }
        return left.getDisplayCountry().compareTo(right.getDisplayCountry());
      }
    });
    LocaleAdapter adapter = new LocaleAdapter(
      this,
      R.layout.locale_item,
      allLocales,
      true
    );
    Spinner spinner = (Spinner) findViewById(R.id.tt_locale_spinner);
    spinner.setAdapter(adapter);
    // Every selection, by the user or by setSelection while this listener is attached, writes the
    // chosen locale's identifier to preferences.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        Locale locale = allLocales.get(i);
        String localeIdentifier = getLocaleIdentifier(locale);
        storage.put(PrefKeys.DEFAULT_TTS_LOCALE.name(), localeIdentifier);
        logEvent(LoggingActivity.FbEvent.SETTINGS_TTS_LOCALE_CHANGED);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });

    String currentTTLocale = storage.get(PrefKeys.DEFAULT_TTS_LOCALE.name(), "");
    // With no stored value, the device default's identifier is used only for matching; nothing is
    // written here.
    if (currentTTLocale.isEmpty()) {
      currentTTLocale = getLocaleIdentifier(Locale.getDefault());
    }
    int elementIndex = 0;
    // There is no break, so the last locale with a matching identifier wins; if none matches, row
    // 0 is selected.
    for (int index = 0; index < allLocales.size(); index++) {
      Locale locale = allLocales.get(index);
      String localeIdentifier = getLocaleIdentifier(locale);
      if (currentTTLocale.contentEquals(localeIdentifier)) {
        elementIndex = index;
      }
    }
    spinner.setSelection(elementIndex);
  }

  /**
   * Lists every activity that accepts plain-text ACTION_SEND, after a placeholder row with an
   * empty package name. It stores the chosen package name as the default share target.
   */
  public void setShareSpinner() {
    Spinner spinner = (Spinner) findViewById(R.id.share_spinner);
    final List<AppItem> apps = new ArrayList<>();
    // The placeholder's empty package name is what gets stored when "no app" is chosen, and it
    // also matches an empty stored value at position 0.
    apps.add(new AppItem(
      getString(R.string.no_app_chosen),
      "",
      ContextCompat.getDrawable(context, R.drawable.help_icon)));

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, "test");
    sendIntent.setType("text/plain");
    final PackageManager pm = getPackageManager();
    List<ResolveInfo> appList = pm.queryIntentActivities(sendIntent, 0);
    // One entry is added per resolved activity, so a package with several share targets appears
    // more than once. An entry whose application lookup throws is skipped.
    for (ResolveInfo resolveInfo : appList) {
      try {
        String packageName = resolveInfo.activityInfo.packageName;
        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        Drawable icon = pm.getApplicationIcon(applicationInfo);
        CharSequence appName = pm.getApplicationLabel(applicationInfo);
        apps.add(new AppItem(appName.toString(), packageName, icon));
      } catch (Exception e) {
        Log.d(SettingsActivity.class.getSimpleName(), e.toString());
      }
    }

    AppItemAdapter adapter = new AppItemAdapter(this, R.layout.search_item, apps);
    spinner.setAdapter(adapter);

    String defaultShare = storage.get(PrefKeys.DEFAULT_SHARE.name(), "");
    int position = 0;
    // Stops at the first package match. If nothing matches, no selection is set and the spinner
    // stays on its first row.
    for (AppItem app : apps) {
      if (app.getPackageName().contentEquals(defaultShare)) {
        spinner.setSelection(position);
        break;
      }
      position++;
    }

    // The listener is attached after setSelection, and each selection stores that row's package
    // name.
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        AppItem app = apps.get(i);
        storage.put(PrefKeys.DEFAULT_SHARE.name(), app.getPackageName());
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Fills the interface-language spinner with one locale per three-letter language code and
   * preselects the stored code, or English ("eng") when none is stored.
   */
  private void setLocale() {
    locales = new ArrayList<>();
    Set<String> languageCodes = new HashSet<>();
    // This local array shadows the field of the same name, so the field is reached through
    // this.locales below.
    Locale[] locales = Locale.getAvailableLocales();
    for (Locale locale : locales) {
      // Keep only one locale per language
      if (!languageCodes.contains(getSimpleLocaleIdentifier(locale))) {
        languageCodes.add(getSimpleLocaleIdentifier(locale));
        this.locales.add(locale);
      }
    }
    // Sorting compares only the two-letter language code; Collections.sort is stable, so ties keep
    // their order from getAvailableLocales.
    Collections.sort(this.locales, new Comparator<Locale>() {
      @Override
      public int compare(Locale left, Locale right) {
        return left.getLanguage().compareTo(right.getLanguage());
      }
    });
    LocaleAdapter adapter = new LocaleAdapter(
      this,
      R.layout.locale_item,
      this.locales,
      false
    );
    Spinner spinner = (Spinner) findViewById(R.id.locale_spinner);
    spinner.setAdapter(adapter);
    String currentLocale = storage.get(PrefKeys.DEFAULT_LOCALE.name(), "");
    if (currentLocale.isEmpty()) {
      currentLocale = getSimpleLocaleIdentifier(Locale.ENGLISH);
    }
    int elementIndex = 0;
    // No break: the last matching row is selected; with no match, row 0.
    for (int index = 0; index < this.locales.size(); index++) {
      Locale locale = this.locales.get(index);
      String localeIdentifier = getSimpleLocaleIdentifier(locale);
      if (currentLocale.contentEquals(localeIdentifier)) {
        elementIndex = index;
      }
    }
    spinner.setSelection(elementIndex);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Locale locale = SettingsActivity.this.locales.get(i);
        // An empty code is not stored, but resetSome and the log event still run for every
        // selection.
        if (getSimpleLocaleIdentifier(locale) != null && !getSimpleLocaleIdentifier(locale)
          .isEmpty()) {
          storage.put(PrefKeys.DEFAULT_LOCALE.name(),
            getSimpleLocaleIdentifier(locale));
        }
        ActionUtils.resetSome();
        logEvent(LoggingActivity.FbEvent.SETTINGS_LOCALE_CHANGED);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * The search engine preference is stored as a spinner position, not an engine id. The stored
   * index must stay in range of getSearchItems, and reordering that list changes which engine an
   * existing value means.
   */
  private void setSearchEngine() {
    engines = SearchEngineItem.getSearchItems();
    SearchEngineAdapter adapter = new SearchEngineAdapter(this, R.layout.search_item, engines);
    Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
    spinner.setAdapter(adapter);
    // With no stored value, position 0 (the first engine) is selected.
    final int value = storage.get(PrefKeys.DEFAULT_SEARCH.name(), 0);
    spinner.setSelection(value);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        storage.put(PrefKeys.DEFAULT_SEARCH.name(), i);
        logEvent(LoggingActivity.FbEvent.SETTINGS_SEARCH_CLICKED);
        ActionUtils.resetSome();
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Adds one SwitchOptionItem per action option, in the order getActionOptions returns them.
   * Calling it twice would add duplicate rows.
   */
  private void setOptions() {
    LinearLayout layout = (LinearLayout) findViewById(R.id.options);
    List<ActionOptionItem> items = ActionUtils.getActionOptions(context);
    for (ActionOptionItem item : items) {
      SwitchOptionItem optionItem = new SwitchOptionItem(context);
      optionItem.setAction(item);
      layout.addView(optionItem);
    }
  }

  /**
   * Opens this app's store page through the market scheme first, and falls back to the https store
   * page when no activity handles that scheme.
   */
  public static void openPlayStoreRating(Context context) {
    final String appPackageName = context.getPackageName();
    try {
      context.startActivity(
        new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + appPackageName)
        )
      );
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(
        new Intent(
          Intent.ACTION_VIEW,
          Uri.parse(
            "https://play.google.com/store/apps/details?id="
              + appPackageName)));
    }
  }

  /**
   * Same two-step launch as openPlayStoreRating, but for a fixed package id instead of this app's
   * own package.
   */
  public static void openPlayStorePro(Context context) {
    try {
      context.startActivity(
        new Intent(
          Intent.ACTION_VIEW,
          Uri.parse("market://details?id=com.albevia.clipo.pro")
        )
      );
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(
        new Intent(
          Intent.ACTION_VIEW,
          Uri.parse(
            "https://play.google.com/store/apps/details?id=com.albevia.clipo.pro")));
    }
  }


}
