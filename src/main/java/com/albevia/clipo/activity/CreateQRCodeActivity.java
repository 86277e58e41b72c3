/*
 * Turns the text from the CLIP extra into a QR image on a background task and lets the user share
 * that image as a JPEG. run builds the bitmap off the UI thread. handle stores it in mBitmap,
 * hides the progress view and only then arms the share click, so the share path only begins once a
 * bitmap exists. Sharing needs write-storage permission: when it is missing, the click requests it
 * and onRequestPermissionsResult resumes the share.
 */
package com.albevia.clipo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.clipo.R;
import com.github.albevia.starter.async.SimpleAsyncTask;
import com.github.albevia.starter.util.PermissionManager;
import com.github.albevia.starter.util.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;

import pl.droidsonroids.gif.GifImageView;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CreateQRCodeActivity extends AppCompatActivity {

  public static final String CLIP = "CLIP";

  public String clip;

  public PermissionManager manager;

  public GifImageView progressBar;
  public ImageView qrCode;
  public View shareLayout;

  public Bitmap mBitmap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_qrcode);

    clip = getIntent().getStringExtra(CLIP);
    TextView clipView = (TextView) findViewById(R.id.clip);
    clipView.setText(clip);

    progressBar  = (GifImageView) findViewById(R.id.progress_bar);
    qrCode = (ImageView) findViewById(R.id.qr_code);
    shareLayout = findViewById(R.id.share_qr_layout);

    manager = new PermissionManager(
        this,
        new String[]{WRITE_EXTERNAL_STORAGE});

    getQRCode();
  }

  private void getQRCode() {
    SimpleAsyncTask<Bitmap> simpleAsyncTask = new SimpleAsyncTask<Bitmap>() {
      @Override
      protected Bitmap run() {
        // Only the first 2000 characters are encoded: a clip of 5000 characters yields a QR code
        // of characters 0 to 1999, and shorter clips are used whole.
        String qrClip = clip.substring(0, Math.min(2000, clip.length()));
        Bitmap theBitmap = null;
        try {
          // Encodes a 250 by 250 JPG into memory, then decodes those bytes back into a Bitmap for
          // the ImageView.
          ByteArrayOutputStream streamOut = QRCode.from(qrClip).to(ImageType.JPG).withSize(250, 250).stream();
          byte[] byteArray = streamOut.toByteArray();
          theBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception ex) {
        }
        // Any exception inside the try leaves this null, and handle then does nothing, so the
        // progress view stays visible and share is never armed.
        return theBitmap;
      }

      @Override
      protected void handle(Bitmap qrCodeBitmap) {
        if (qrCodeBitmap != null) {
          mBitmap = qrCodeBitmap;
          progressBar.setVisibility(View.GONE);
          qrCode.setImageBitmap(qrCodeBitmap);
          // The share click is attached only here, after a bitmap has been stored in mBitmap.
          shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (manager.hasAllPermissions()) {
                shareImage();
              } else {
                manager.requestPermissions();
              }
            }
          });
        }
      }
    };
    simpleAsyncTask.execute();
  }

  private void shareImage() {
    Bitmap icon = CreateQRCodeActivity.this.mBitmap;
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/jpeg");
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, "title");
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    // Each share inserts a new MediaStore image row titled "title" and writes the bitmap into it
    // as JPEG at quality 90; the Uri passed to the chooser points at that row.
    Uri uri = getContentResolver().insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values);
    try {
      OutputStream outstream =
          getContentResolver().openOutputStream(uri);
      icon.compress(Bitmap.CompressFormat.JPEG, 90, outstream);
      outstream.close();
    } catch (Exception e) {
      Log.d(CreateQRCodeActivity.class.getSimpleName(), e.toString());
    }
    share.putExtra(Intent.EXTRA_STREAM, uri);
    startActivity(Intent.createChooser(
        share,
        getString(R.string.share_image)));
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only results for PermissionManager's request code are handled here: if the permissions are
    // now granted the share resumes, otherwise a toast explains that the permission is needed.
    if (requestCode == PermissionManager.REQUEST_CODE_ASK_PERMISSIONS) {
      if (manager.hasAllPermissions()) {
        shareImage();
      } else {
        ToastHelper.show(this, R.string.permission_important);
      }
    }
  }
}
