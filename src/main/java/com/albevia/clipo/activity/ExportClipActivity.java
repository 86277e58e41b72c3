/*
 * Saves one clip, passed in the CLIP extra, to a file whose name the user can edit and which
 * defaults to a timestamp. The export click saves right away when write permission is held, or
 * asks for it and saves from onRequestPermissionsResult. Saving finishes the activity.
 */
package com.albevia.clipo.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.albevia.clipo.utils.ExportUtils;
import com.github.albevia.starter.util.DateFormatter;
import com.github.albevia.starter.util.PermissionManager;
import com.github.albevia.starter.util.ToastHelper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ExportClipActivity extends AppCompatActivity {

  public static final String CLIP = "CLIP";
  String clip;
  String fileName;
  PermissionManager manager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_export_clip);

    // The yyyyMMdd_HHmmss pattern gives the default name one-second resolution, so exports made
    // within the same second get the same default.
    String defaultName = "Clipo_" + DateFormatter.getToday("yyyyMMdd_HHmmss");
    final EditText filename = (EditText) findViewById(R.id.filename);
    filename.setText(defaultName);
    fileName = defaultName;
    clip = getIntent().getStringExtra(CLIP);
    manager = new PermissionManager(
        this,
        new String[]{WRITE_EXTERNAL_STORAGE});

    ((TextView) findViewById(R.id.clip)).setText(clip);

    findViewById(R.id.export_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String fileNameString = filename.getText().toString().trim();
        // A blank or whitespace-only field keeps the previous fileName, which starts as the
        // default but may be a name typed before an earlier permission request.
        if (!fileNameString.isEmpty()) {
          fileName = fileNameString;
        }
        if (manager.hasAllPermissions()) {
          saveFile();
        } else {
          manager.requestPermissions();
        }
      }
    });
  }

  private void saveFile() {
    // Where the file goes and how it is written are decided by ExportUtils.
    ExportUtils.saveFile(this, fileName, clip);
    finish();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Saving resumes only for PermissionManager's request code and only when every requested
    // permission is now granted.
    if (requestCode == PermissionManager.REQUEST_CODE_ASK_PERMISSIONS) {
      if (manager.hasAllPermissions()) {
        saveFile();
      } else {
        ToastHelper.show(this, R.string.permission_important);
      }
    }
  }
}
