/*
 * Runs one of two flows, chosen by the MODE extra. Export writes the text from
 * AppDatabase.getAsFile to a file the user names. Import lets the user pick a text document and
 * hands its content to ImportUtils. Export checks the storage permissions on click. Import goes
 * through the system content chooser, whose result returns to onActivityResult under
 * FILE_SELECT_CODE. Either flow finishes the activity when it succeeds.
 */
package com.albevia.clipo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.database.AppDatabase;
import com.albevia.clipo.database.Clip;
import com.albevia.clipo.utils.ExportUtils;
import com.github.albevia.starter.util.DateFormatter;
import com.github.albevia.starter.util.PermissionManager;
import com.github.albevia.starter.util.ToastHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ImportExportActivity extends AppCompatActivity {

  public static final String MODE = "MODE";
  public static final String EXPORT_MODE = "EXPORT_MODE";
  public static final String IMPORT_MODE = "IMPORT_MODE";
  boolean exportMode = true;
  PermissionManager manager;
  String defaultName;
  EditText filename;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_import_export);

    // Every MODE value other than IMPORT_MODE, including EXPORT_MODE, selects export.
    exportMode = !getIntent().getStringExtra(MODE).contentEquals(IMPORT_MODE);
    TextView exportButton = (TextView) findViewById(R.id.export);
    exportButton.setText(exportMode ? R.string.export_to_storage : R.string.import_from_storage);

    filename = (EditText) findViewById(R.id.filename);
    defaultName = "ClipoBackup_" + DateFormatter.getToday("yyyyMMdd_HHmmss");
    filename.setText(defaultName);

    manager = new PermissionManager(
        this,
        new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE});

    // INVISIBLE rather than GONE, so in import mode the filename card still takes up its space in
    // the layout.
    findViewById(R.id.filename_card).setVisibility(
        exportMode ? View.VISIBLE : View.INVISIBLE);
    findViewById(R.id.export_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (exportMode) {
          if (manager.hasAllPermissions()) {
            saveFile();
          } else {
            manager.requestPermissions();
          }
        } else {
          showFileChooser();
        }
      }
    });
  }

  private void saveFile() {
    String json = AppDatabase.getAsFile(this);
    // A blank filename field keeps the timestamped default name.
    String typedName = filename.getText().toString().trim();
    ExportUtils.saveFile(this, typedName.isEmpty() ? defaultName : typedName, json);
    finish();
  }

  /**
   * Lets onActivityResult tell this chooser's result apart from any other.
   */
  private static final int FILE_SELECT_CODE = 23189;

  private void showFileChooser() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    // The text/plain type and the OPENABLE category limit the chooser to documents that can be
    // opened as a stream.
    intent.setType("text/plain");
    intent.addCategory(Intent.CATEGORY_OPENABLE);

    try {
      startActivityForResult(
          Intent.createChooser(intent, getString(R.string.import_file_title)),
          FILE_SELECT_CODE);
    } catch (ActivityNotFoundException ex) {
      // When no app can handle the pick intent, the same failure toast as a bad import is shown.
      ToastHelper.show(this, R.string.import_failure);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case FILE_SELECT_CODE:
        // A cancelled pick does nothing and leaves the activity open.
        if (resultCode == RESULT_OK) {
          try {
            // A read failure or any exception from the importer is caught below: it is logged and
            // toasted, and the activity stays open so the user can retry.
            ImportUtils.INSTANCE.parseAndImportContent(this, loadFromData(data));
            finish();
          } catch (Exception ex) {
            Log.d(ImportExportActivity.class.getSimpleName(), ex.toString());
            ToastHelper.show(this, R.string.import_failure);
          }
        }
        break;
    }
  }

  private void loadClipsIntoInternalDatabase(Context context, String rawData) throws Exception {
    JSONObject json = new JSONObject(rawData);
    JSONArray array = json.getJSONArray("clips");
    for (int index = 0; index < array.length(); index++) {
      Clip item = Clip.deserialize(array.getJSONObject(index));
      item.save(context);
    }
  }

  private String loadFromData(Intent data) throws Exception {
    Uri uri = data.getData();
    String raw = uri.toString();
    // content Uris are read through the ContentResolver and file Uris by path; any other scheme
    // returns an empty string, which is still handed to the importer.
    if (raw.startsWith("content://")) {
      InputStream inputStream = getContentResolver().openInputStream(uri);
      String string = convertStreamToString(inputStream);
      inputStream.close();
      return string;
    } else if (raw.startsWith("file://")) {
      return getStringFromFile(uri.getPath());
    }
    return "";
  }

  private String convertStreamToString(InputStream is) throws Exception {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line;
    while ((line = reader.readLine()) != null) {
      // readLine strips each line ending and "\n" is appended, so "\r\n" endings become "\n" and
      // the result always ends with a newline.
      sb.append(line).append("\n");
    }
    // Closing the reader also closes the wrapped stream, so the callers' own close calls act on a
    // stream that is already closed.
    reader.close();
    return sb.toString();
  }

  private String getStringFromFile(String filePath) throws Exception {
    File fl = new File(filePath);
    FileInputStream fin = new FileInputStream(fl);
    String ret = convertStreamToString(fin);
    fin.close();
    return ret;
  }
}
