// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtils {

  public static boolean isNullOrEmpty(String text) {
    return text == null || text.isEmpty();
  }

  /**
   * Null counts as the empty string.
   */
  public static boolean areEqualNullIsEmpty(String first, String second) {
    return (first == null ? "" : first).equals(second == null ? "" : second);
  }

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
  }

  /**
   * Shares text, as IntentUtils.ShareBuilder does.
   */
  public static class ShareBuilder extends IntentUtils.ShareBuilder {

    public ShareBuilder(Context context) {
      super(context);
    }
  }
}
