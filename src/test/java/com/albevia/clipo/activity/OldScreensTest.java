/*
 * Drives the app's older screens under Robolectric, starting each activity with the extras its
 * callers pass, then checking the clip and tag databases, the preference store, started intents
 * and files in the public Documents folder. The helpers at the top build and lay out activities,
 * drain the main looper, poll a condition for about five seconds and save clips. Each test taps
 * views and then reads state back. Tests that touch external storage grant the storage permissions
 * first. The short-link test points the compression endpoint at a local HTTP server and restores
 * it in a finally block.
 */
package com.albevia.clipo.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.albevia.clipo.ClipoApp;
import com.albevia.clipo.R;
import com.albevia.clipo.activity.pins.PinCreateActivity;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.database.Tag;
import com.albevia.clipo.fragments.AboutUsBottomSheet;
import com.albevia.clipo.fragments.ProAppSuggestionBottomSheet;
import com.albevia.clipo.fragments.ProAppUpsellBottomSheet;
import com.albevia.clipo.fragments.actions.CompressUrlBottomSheetKt;
import com.albevia.clipo.service.ClipboardListenService;
import com.albevia.clipo.utils.ForegroundAppUtils;
import com.albevia.clipo.utils.PrefKeys;
import com.github.albevia.starter.util.FileManager;
import com.google.android.flexbox.FlexboxLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The screens of the older versions, each started with its extras as its callers start it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

  /**
   * The Robolectric application, used as the context for database, file and system-service calls.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Runs every task queued on the main looper, so posted UI and database callbacks land before the
   * next assertion.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Tries up to 500 times, sleeping 10 ms and draining the main looper between tries, which gives
   * background work about five seconds to show. The final call asserts the condition, so a timeout
   * fails the test instead of falling through.
   */
  private static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(10);
      idle();
    }
    assertTrue(condition.call());
  }

  /**
   * setup() takes the activity through create, start and resume with the given intent, which may
   * be null. idle() then lets posted work run before the caller reads views.
   */
  private static <T extends Activity> T start(Class<T> screen, Intent intent) {
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  /** The rows of a list, laid out. */
  private static RecyclerView rows(Activity activity, int id) {
    RecyclerView list = activity.findViewById(id);
    // RecyclerView creates child rows only after a measure and layout pass. A fixed 1080x1920
    // frame makes getChildAt return the first visible rows.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  /**
   * Pending transactions are executed first, because a sheet shown by a commit is not in the
   * fragment list until its transaction runs. The method returns true if any attached fragment is
   * an instance of the given class.
   */
  private static boolean shows(AppCompatActivity activity, Class<? extends Fragment> sheet) {
    activity.getSupportFragmentManager().executePendingTransactions();
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (sheet.isInstance(fragment)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Starts from an empty clip item, sets only its text and stores it. It returns the same object
   * so tests can later compare its uuid or uid.
   */
  private Clip save(String text) {
    Clip clip = Clip.getEmptyClipItem();
    clip.clip = text;
    clip.save(app);
    return clip;
  }

  /**
   * The path the export screens write to: the public Documents directory, then the CLIPO_FOLDER
   * subfolder, then the name with ".txt" appended. For example, "typed_name" gives
   * Documents/<CLIPO_FOLDER>/typed_name.txt.
   */
  private static File documents(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DOCUMENTS), ExportActivity.CLIPO_FOLDER + "/" + name + ".txt");
  }

  @Test
  public void settingsMovesTheOldCacheOnceAndItsEnableSwitchStartsRecording() throws Exception {
    // Seeds the old JSON cache file with two clips, so starting settings has something to move
    // into the database.
    FileManager.write(app, "CACHE.txt",
        "{\"clips\":[{\"clip\":\"newer\",\"timestamp\":\"2\"},{\"clip\":\"older\",\"timestamp\":\"1\"}]}");
    SettingsActivity settings = start(SettingsActivity.class, null);
    assertEquals(2, Clip.db(app).getAll().size());
    assertNotNull(Clip.db(app).getByClip("older"));
    // A second start must not import the cache again: the count stays at 2 and the transition flag
    // is set.
    start(SettingsActivity.class, null);
    assertEquals(2, Clip.db(app).getAll().size());
    assertTrue(ClipoApp.store.get(PrefKeys.TRANSITION_COMPLETED.name(), false));

    // The switch is looked up inside the disable_clips row, since each row can hold its own view
    // with id active.
    Switch enable = settings.findViewById(R.id.disable_clips).findViewById(R.id.active);
    assertTrue(enable.isChecked());
    enable.setChecked(false);
    assertFalse(ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name(), true));
    // Drains the started-service queue, so the next intent read is the one started by turning the
    // switch back on.
    while (shadowOf(settings).getNextStartedService() != null) {
      // the services started before the switch
    }
    enable.setChecked(true);
    assertTrue(ClipoApp.store.get(PrefKeys.ENABLE_CLIPS.name(), false));
    Intent started = shadowOf(settings).getNextStartedService();
    assertEquals(ClipboardListenService.class.getName(), started.getComponent().getClassName());
    // Robolectric records start requests without running them, so the listener service is created
    // and started by hand. After that, a clipboard change should become a stored clip, which
    // waitFor polls for.
    Robolectric.buildService(ClipboardListenService.class, started).create().startCommand(0, 1);
    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("copied", "recorded text"));
    waitFor(() -> Clip.db(app).getByClip("recorded text") != null);
  }

  @Test
  public void settingsRowsOpenTheCurrentSheetsAndScreens() {
    // Each of these rows opens a bottom sheet, checked through shows, and the settings screen must
    // still be open afterwards.
    SettingsActivity settings = start(SettingsActivity.class, null);
    settings.findViewById(R.id.about_us).performClick();
    assertTrue(shows(settings, AboutUsBottomSheet.class));
    settings.findViewById(R.id.clipo_theme).performClick();
    assertTrue(shows(settings, ProAppUpsellBottomSheet.class));
    settings.findViewById(R.id.login).performClick();
    assertTrue(shows(settings, ProAppSuggestionBottomSheet.class));
    assertFalse(settings.isFinishing());

    // Screens opened by rows are read from the shadow's started-activity queue in order. The
    // import row must also carry IMPORT_MODE in the MODE extra.
    settings.findViewById(R.id.app_pin_lock).performClick();
    assertEquals(PinCreateActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    settings.findViewById(R.id.import_file).performClick();
    Intent importFile = shadowOf(settings).getNextStartedActivity();
    assertEquals(ImportExportActivity.class.getName(), importFile.getComponent().getClassName());
    assertEquals(ImportExportActivity.IMPORT_MODE, importFile.getStringExtra(ImportExportActivity.MODE));
  }

  @Test
  public void importExportWritesTheTypedFileAndImportsItBack() throws Exception {
    // Robolectric denies the storage permissions until they are granted, and both export and
    // import need them.
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    Clip clip = save("backed up text");
    Tag tag = Tag.gen("kept", Color.BLUE);
    tag.save(app);
    // In export mode the typed filename names the file. Tapping export_layout writes the file and
    // finishes the screen.
    ImportExportActivity export = start(ImportExportActivity.class,
        new Intent().putExtra(ImportExportActivity.MODE, ImportExportActivity.EXPORT_MODE));
    ((EditText) export.findViewById(R.id.filename)).setText("typed_name");
    export.findViewById(R.id.export_layout).performClick();
    assertTrue(export.isFinishing());
    File file = documents("typed_name");
    assertTrue(file.exists());

    // The clip and tag are deleted first, so the later asserts can only pass if the import
    // restores them with their original uuids.
    clip.delete(app);
    tag.delete(app);
    ImportExportActivity importer = start(ImportExportActivity.class,
        new Intent().putExtra(ImportExportActivity.MODE, ImportExportActivity.IMPORT_MODE));
    // In import mode the same button opens a chooser for a result instead of writing a file.
    importer.findViewById(R.id.export_layout).performClick();
    Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

    // A file that is not a backup must produce the import_failure toast and leave the screen open.
    File broken = new File(file.getParentFile(), "broken.txt");
    Files.write(broken.toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
    shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
    assertEquals(app.getString(R.string.import_failure), ShadowToast.getTextOfLatestToast());
    assertFalse(importer.isFinishing());

    // Feeding the real export back restores the clip with its uuid and the tag with its label, and
    // then finishes the screen.
    shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    assertEquals(clip.uuid, Clip.db(app).getByClip("backed up text").uuid);
    assertEquals("kept", Tag.db(app).getByUUID(tag.uuid).label);
    assertTrue(importer.isFinishing());
  }

  @Test
  public void themeActivityStoresTheChosenTheme() {
    // The theme list has two rows, and the selected marker starts on the second. After the first
    // row is tapped, "LIGHT" is stored under APP_THEME. The rows are laid out again so the marker
    // is read from the rebound views.
    ThemeActivity themes = start(ThemeActivity.class, null);
    RecyclerView list = rows(themes, R.id.recycler_view);
    assertEquals(2, list.getAdapter().getItemCount());
    View light = list.getChildAt(0);
    assertEquals(View.GONE, light.findViewById(R.id.selected).getVisibility());
    assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selected).getVisibility());
    light.performClick();
    assertEquals("LIGHT", ClipoApp.store.get(PrefKeys.APP_THEME.name(), ""));
    list = rows(themes, R.id.recycler_view);
    assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selected).getVisibility());
  }

  @Test
  public void tagChooserTagsAndUntagsTheClip() {
    // Without a CLIP_UID extra the chooser finishes during create, so only create() is run.
    assertTrue(Robolectric.buildActivity(TagChooserActivity.class, new Intent()).create().get()
        .isFinishing());

    Clip clip = save("tag me");
    Tag tag = Tag.gen("work", Color.RED);
    tag.save(app);
    TagChooserActivity chooser = start(TagChooserActivity.class,
        new Intent().putExtra("CLIP_UID", clip.uid));
    // Tapping the first tag row adds that tag's uuid to the clip's tags. With one tag the field
    // equals that uuid, and a second tap leaves an empty string.
    rows(chooser, R.id.tags).getChildAt(0).performClick();
    assertEquals(tag.uuid, Clip.db(app).getByID(clip.uid).tags);
    rows(chooser, R.id.tags).getChildAt(0).performClick();
    assertEquals("", Clip.db(app).getByID(clip.uid).tags);
  }

  @Test
  public void tagModificationRenamesRecoloursAndDeletesTheTag() {
    Tag tag = Tag.gen("home", Color.RED);
    tag.save(app);
    // The editor loads the tag given by TAG_ID. Tapping selected_color shows the swatches, and
    // swatch 1 must map to entry 1 of bright_colors.
    TagModificationActivity editor = start(TagModificationActivity.class,
        new Intent().putExtra(TagModificationActivity.TAG_ID, tag.uid));
    EditText label = editor.findViewById(R.id.tag_label);
    assertEquals("home", label.getText().toString());
    label.setText("house");
    editor.findViewById(R.id.selected_color).performClick();
    FlexboxLayout colors = editor.findViewById(R.id.flexbox_layout);
    colors.getChildAt(1).findViewById(R.id.color_icon).performClick();
    editor.findViewById(R.id.create_tag_button).performClick();
    Tag stored = Tag.db(app).getByID(tag.uid);
    assertEquals("house", stored.label);
    assertEquals(app.getResources().getIntArray(R.array.bright_colors)[1], stored.color);
    // Saving an existing tag updates it in place, so the table still holds exactly one tag.
    assertEquals(1, Tag.db(app).getAll().size());

    // After the row in the editor's tag list is tapped, delete_tag_button must remove the tag, so
    // a lookup by uid returns null.
    rows(editor, R.id.tags).getChildAt(0).performClick();
    editor.findViewById(R.id.delete_tag_button).performClick();
    assertNull(Tag.db(app).getByID(tag.uid));
  }

  @Test
  public void appFilterTogglesAnAppOutOfRecording() {
    // The first listed app starts switched on. Tapping its row adds its package name, read from
    // the subtitle, to the filtered packages and turns the switch off; a second tap takes it out
    // again.
    AppFilterActivity filter = start(AppFilterActivity.class, null);
    RecyclerView apps = rows(filter, R.id.recycler_view);
    View row = apps.getChildAt(0);
    String packageName = ((TextView) row.findViewById(R.id.subtitle)).getText().toString();
    assertTrue(((Switch) row.findViewById(R.id.active)).isChecked());
    row.performClick();
    assertTrue(ForegroundAppUtils.correctFilteredPackages().contains(packageName));
    assertFalse(((Switch) rows(filter, R.id.recycler_view).getChildAt(0)
        .findViewById(R.id.active)).isChecked());
    rows(filter, R.id.recycler_view).getChildAt(0).performClick();
    assertFalse(ForegroundAppUtils.correctFilteredPackages().contains(packageName));
  }

  @Test
  public void compressUrlShowsAndCopiesTheShortLink() throws Exception {
    // Port 0 lets the system pick a free port. The handler answers every path with a JSON body
    // whose id field holds the short link.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = "{\"id\":\"https://goo.gl/short\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    // The endpoint is a top-level Kotlin property reached through its generated getter and setter.
    // The old value is kept so the finally block can restore it and stop the server even when an
    // assert fails.
    String url = CompressUrlBottomSheetKt.getGOOGLE_COMPRESSION_URL();
    CompressUrlBottomSheetKt.setGOOGLE_COMPRESSION_URL(
        "http://127.0.0.1:" + server.getAddress().getPort() + "/?key=");
    try {
      CompressUrlActivity compress = start(CompressUrlActivity.class,
          new Intent().putExtra(CompressUrlActivity.LONG_URL, "https://example.com/a/long/path"));
      TextView shortUrl = compress.findViewById(R.id.short_url);
      // The short link arrives through an HTTP call, so the text view is polled until it shows the
      // link. copy_icon must then put that same text on the clipboard.
      waitFor(() -> "https://goo.gl/short".contentEquals(shortUrl.getText()));
      compress.findViewById(R.id.copy_icon).performClick();
      assertEquals("https://goo.gl/short", ((ClipboardManager) app.getSystemService(
          Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    } finally {
      CompressUrlBottomSheetKt.setGOOGLE_COMPRESSION_URL(url);
      server.stop(0);
    }
  }

  @Test
  public void createQRCodeShowsTheCodeAndSharesItAsAnImage() throws Exception {
    // Sharing the code as an image needs write permission.
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    CreateQRCodeActivity qr = start(CreateQRCodeActivity.class,
        new Intent().putExtra(CreateQRCodeActivity.CLIP, "https://example.com"));
    // The QR image is polled for, because it appears only later. Once the ImageView has a
    // drawable, the progress bar must be gone.
    waitFor(() -> ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable() != null);
    assertEquals(View.GONE, qr.findViewById(R.id.progress_bar).getVisibility());
    qr.findViewById(R.id.share_qr_layout).performClick();
    // The share button starts a chooser, and the actual share intent, typed image/jpeg, is carried
    // in its EXTRA_INTENT.
    Intent chooser = shadowOf(qr).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/jpeg", share.getType());
  }

  @Test
  public void exportScreensSaveTheClipUnderTheTypedName() throws Exception {
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    // Both export screens take the text from a "CLIP" extra and the file name from the filename
    // field. Each class's simple name is used in both, so the two files differ, and each file's
    // content must equal its clip text exactly.
    for (Class<? extends Activity> screen
        : Arrays.asList(ExportActivity.class, ExportClipActivity.class)) {
      String name = screen.getSimpleName();
      Activity export = start(screen, new Intent().putExtra("CLIP", "clip of " + name));
      ((EditText) export.findViewById(R.id.filename)).setText(name);
      export.findViewById(R.id.export_layout).performClick();
      assertTrue(export.isFinishing());
      assertEquals("clip of " + name,
          new String(Files.readAllBytes(documents(name).toPath()), StandardCharsets.UTF_8));
    }
  }
}
