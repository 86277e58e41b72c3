// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads and writes whole text files in the app's internal storage.
 */
public class FileManager {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * The empty string when the file is missing or cannot be read.
   */
  public static String read(Context context, String name) {
    try (FileInputStream in = context.openFileInput(name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      return new String(out.toByteArray(), UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  public static void write(Context context, String name, String content) {
    try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
      out.write(content.getBytes(UTF_8));
    } catch (IOException e) {
      Log.d(FileManager.class.getSimpleName(), e.toString());
    }
  }
}
