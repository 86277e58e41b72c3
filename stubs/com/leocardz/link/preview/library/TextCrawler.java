// Replacement for leocardz link preview's TextCrawler (com.leocardz.link.preview.library), which
// no registry serves. makePreview fetches the page over HTTP off the main thread and takes from its
// HTML the title (og:title, else <title>), the description (og:description, else the description
// meta tag) and the images (og:image first, then each <img src>), as absolute URLs. The callback
// runs on the main thread; isNull is true when the page could not be fetched or held none of them.
package com.leocardz.link.preview.library;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCrawler {

  private static final int MAX_BYTES = 512 * 1024;
  private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
  private static final Pattern IMG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
  private static final Pattern TITLE =
      Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE);

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public void makePreview(final LinkPreviewCallback callback, final String url) {
    callback.onPre();
    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
      SourceContent content = new SourceContent();
      boolean isNull;
      try {
        fetch(content, url);
        isNull = content.title.isEmpty() && content.description.isEmpty() && content.images.isEmpty();
      } catch (Exception e) {
        isNull = true;
      }
      final boolean nothingFound = isNull;
      mainHandler.post(() -> callback.onPos(content, nothingFound));
    });
  }

  private static void fetch(SourceContent content, String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    connection.setInstanceFollowRedirects(true);
    try {
      if (connection.getResponseCode() / 100 != 2) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      URL finalUrl = connection.getURL();
      content.url = finalUrl.toString();
      String type = connection.getContentType();
      if (type == null || !type.toLowerCase().contains("html")) {
        return;
      }
      Matcher charset = CHARSET.matcher(type);
      String html = read(connection.getInputStream(),
          charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8);
      parse(content, html, finalUrl);
    } finally {
      connection.disconnect();
    }
  }

  private static String read(InputStream in, Charset charset) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    try (InputStream stream = in) {
      for (int n; out.size() < MAX_BYTES && (n = stream.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
    }
    return new String(out.toByteArray(), charset);
  }

  private static void parse(SourceContent content, String html, URL base) {
    String title = "";
    String description = "";
    Matcher meta = META.matcher(html);
    while (meta.find()) {
      String tag = meta.group();
      String key = attribute(tag, "property");
      key = key.isEmpty() ? attribute(tag, "name") : key;
      String value = text(attribute(tag, "content"));
      if (key.equalsIgnoreCase("og:title") && !value.isEmpty()) {
        content.title = value;
      } else if (key.equalsIgnoreCase("og:description") && !value.isEmpty()) {
        content.description = value;
      } else if (key.equalsIgnoreCase("description")) {
        description = value;
      } else if (key.equalsIgnoreCase("og:image")) {
        addImage(content, value, base);
      }
    }
    Matcher titleTag = TITLE.matcher(html);
    if (titleTag.find()) {
      title = text(titleTag.group(1));
    }
    content.title = content.title.isEmpty() ? title : content.title;
    content.description = content.description.isEmpty() ? description : content.description;
    Matcher img = IMG.matcher(html);
    while (img.find()) {
      addImage(content, text(attribute(img.group(), "src")), base);
    }
  }

  private static String attribute(String tag, String name) {
    Matcher matcher = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
        Pattern.CASE_INSENSITIVE).matcher(tag);
    if (!matcher.find()) {
      return "";
    }
    for (int group = 2; group <= 4; group++) {
      if (matcher.group(group) != null) {
        return matcher.group(group);
      }
    }
    return "";
  }

  private static String text(String html) {
    return Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
  }

  private static void addImage(SourceContent content, String src, URL base) {
    if (src.isEmpty() || src.startsWith("data:")) {
      return;
    }
    try {
      String image = new URL(base, src).toString();
      if (!content.images.contains(image)) {
        content.images.add(image);
      }
    } catch (IOException ignored) {
      // A src that makes no URL is skipped.
    }
  }
}
