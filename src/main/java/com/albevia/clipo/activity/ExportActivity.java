/*
 * Shows a clip passed in through the intent and lets the user write it to a text file in a public
 * storage folder. A tap on the export layout settles the file name, then either saves at once or
 * asks for storage permission. The permission callback then finishes the save. Saving, whether or
 * not it works, ends the activity.
 */
package com.albevia.clipo.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.github.albevia.starter.util.DateFormatter;
import com.github.albevia.starter.util.PermissionManager;
import com.github.albevia.starter.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportActivity extends AppCompatActivity {

  /**
   * Starts as the timestamped default and is replaced only by a non-blank, trimmed entry, so
   * clearing the field keeps the default instead of producing a bare ".txt".
   */
  String fileName;
  String clip;
  public static final String CLIP = "CLIP";
  public static final String CLIPO_FOLDER = "Clipo";
  PermissionManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_export);

    final String defaultName = "Clipo_" + DateFormatter.getToday("yyyyMMdd_HHmmss");
    final EditText filename = (EditText) findViewById(R.id.filename);
    filename.setText(defaultName);
    fileName = defaultName;
    // Null when the launching intent carries no CLIP extra.
    clip = getIntent().getStringExtra(CLIP);
    manager = new PermissionManager(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    ((TextView) findViewById(R.id.clip)).setText(clip);

    findViewById(R.id.export_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String temporaryFilename = filename.getText().toString().trim();
        if (!temporaryFilename.isEmpty()) {
          fileName = temporaryFilename;
        }

        if (manager.hasAllPermissions()) {
          saveFile();
        } else {
          manager.requestPermissions();
        }
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the request code used by the manager is handled here; any other result is left to the
    // superclass call above.
    if (requestCode == PermissionManager.REQUEST_CODE_ASK_PERMISSIONS) {
      if (manager.hasAllPermissions()) {
        saveFile();
      } else {
        ToastHelper.show(this, R.string.permission_important);
      }
    }
  }

  /**
   * Picks Documents on API 19 and up, where that public directory constant exists, and Downloads
   * below it, then the Clipo subfolder inside it; returns null when that folder neither exists nor
   * can be created.
   */
  private File createFolder() {
    File file = new File(
        Environment.getExternalStoragePublicDirectory(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Environment.DIRECTORY_DOCUMENTS
                : Environment.DIRECTORY_DOWNLOADS), CLIPO_FOLDER);

    // exists is checked first because mkdirs returns false for a directory that is already there.
    if (file.exists() || file.mkdirs()) {
      return file;
    }

    return null;
  }

  private void saveFile() {
    File folder = createFolder();
    // Without a folder the activity closes and nothing is written.
    if (folder == null) {
      ToastHelper.show(this, R.string.could_not_create_folder);
      finish();
      return;
    }

    // The name is used as entered, so a slash in it becomes a nested path under the folder.
    File output = new File(folder.getPath() + "/" + fileName + ".txt");
    FileOutputStream stream = null;
    try {
      // Opened in append mode, so exporting twice under the same name puts the second clip after
      // the first in one file.
      stream = new FileOutputStream(output, true);
      stream.write(clip.getBytes());
      stream.flush();
    } catch (IOException e) {
      Log.e(ExportActivity.class.getSimpleName(), "Could not write file", e);
    } finally {
      // Stream is null when the constructor itself threw, leaving nothing to close.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          Log.e(ExportActivity.class.getSimpleName(), "Could not close stream", e);
        }
      }
    }
    ToastHelper.show(this, R.string.file_saved);
    finish();
  }
}
