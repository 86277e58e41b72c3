/*
 * Takes a long URL from the LONG_URL extra, shows it, and sends it to a URL-shortening endpoint
 * through DefaultQueryExecutor, which reports back through onSuccess or onFail. The short-URL view
 * then shows either the returned id or, after a parse or network failure, the original long URL.
 * The copy and share icons act on whatever text that view holds when they are clicked, and each
 * step logs an analytics event.
 */
package com.albevia.clipo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.albevia.clipo.R;
import com.albevia.clipo.fragments.actions.CompressUrlBottomSheetKt;
import com.github.albevia.starter.server.DefaultQueryExecutor;
import com.github.albevia.starter.server.QueryParams;
import com.github.albevia.starter.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CompressUrlActivity extends LoggingActivity implements
    DefaultQueryExecutor.OnQueryListener {

  String defaultLongUrl;
  public GifImageView progressBar;

  private TextView shortUrl;

  private TextView longUrl;
  private ImageView copyIcon;
  private ImageView shareIcon;

  public static final String GOOGLE_COMPRESSION_URL =
      "https://www.googleapis.com/urlshortener/v1/url?key=";

  public static final String LONG_URL = "LONG_URL";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_compress_url);

    longUrl = (TextView) findViewById(R.id.long_url);
    shortUrl = (TextView) findViewById(R.id.short_url);
    copyIcon = (ImageView) findViewById(R.id.copy_icon);
    copyIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext()
            .getSystemService(CLIPBOARD_SERVICE);
        // Copies the short view's current text, so a click before any response arrives copies
        // whatever that view shows at that moment.
        ClipData clip = ClipData.newPlainText("simple text", shortUrl.getText().toString());
        clipboard.setPrimaryClip(clip);
        logEvent(FbEvent.COMPRESS_URL_COPY);
      }
    });

    shareIcon = (ImageView) findViewById(R.id.share_icon);
    shareIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Shares the same current short-view text through the system chooser.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shortUrl.getText().toString());
        view.getContext().startActivity(Intent.createChooser(sharingIntent,
            view.getContext().getResources().getString(R.string.share_using)));
        logEvent(FbEvent.COMPRESS_URL_SHARE);
      }
    });

    progressBar = (GifImageView) findViewById(R.id.progress_bar);

    defaultLongUrl = getIntent().getStringExtra(LONG_URL);
    longUrl.setText(defaultLongUrl);
    requestCompressedUrl(defaultLongUrl);

    logEvent(FbEvent.COMPRESS_URL_OPEN);
  }

  private void requestCompressedUrl(String defaultLongUrl) {
    // The endpoint comes from CompressUrlBottomSheetKt, and the API key from the string resources
    // is appended to it as the value of its key query parameter.
    String url = CompressUrlBottomSheetKt.getGOOGLE_COMPRESSION_URL()
        + getString(R.string.google_compression_api_key);
    QueryParams params = new QueryParams.Builder(url).build();
    final Map<String, Object> longUrlParams = new HashMap<>();
    // The request body carries the single key "longUrl"; how it is encoded on the wire is left to
    // DefaultQueryExecutor.
    longUrlParams.put("longUrl", defaultLongUrl);
    // This activity is its own listener, so the response comes back to onSuccess or onFail below.
    DefaultQueryExecutor executor = new DefaultQueryExecutor.Builder(this)
        .setOnQueryListener(this)
        .build();
    executor.send(params, longUrlParams);
  }

  @Override
  public void onSuccess(QueryParams queryParams, String rawResponse) {
    try {
      JSONObject response = new JSONObject(rawResponse);
      // The short URL is read from the "id" field; a body that is not JSON, or that has no such
      // field, throws JSONException and takes the same fallback as a network failure.
      String compressedUrl = response.getString("id");
      shortUrl.setText(compressedUrl);
      logEvent(FbEvent.COMPRESS_URL_COMPRESSED);
    } catch (JSONException e) {
      shortUrl.setText(defaultLongUrl);
      ToastHelper.show(this, R.string.error_compression_message);
      logEvent(FbEvent.COMPRESS_URL_FAILED);
    }
  }

  @Override
  public void onFail(QueryParams queryParams, VolleyError error) {
    // Putting the long URL in the short slot lets copy and share still hand out a working link
    // after a failure.
    shortUrl.setText(defaultLongUrl);
    ToastHelper.show(this, R.string.error_compression_message);
    logEvent(FbEvent.COMPRESS_URL_FAILED);
  }
}
