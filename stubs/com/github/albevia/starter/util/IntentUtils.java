// Stand-in for the maker's helper library (com.github.albevia.starter), written from this app's
// calls alone.
package com.github.albevia.starter.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts activities: a screen of the app, an app's Play Store page, a share chooser.
 */
public class IntentUtils {

  public static void startActivity(Context context, Class<? extends Activity> activity) {
    start(context, new Intent(context, activity));
  }

  /**
   * This app's own page.
   */
  public static void openAppPlayStore(Context context) {
    openAppPlayStore(context, context.getPackageName());
  }

  /**
   * The Play Store app through market://, or the web page where no app takes it.
   */
  public static void openAppPlayStore(Context context, String packageName) {
    try {
      start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      start(context, new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  private static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Shares plain text through the system chooser.
   */
  public static class ShareBuilder {

    private final Context context;
    private String text;
    private String subject;
    private String chooserText;

    public ShareBuilder(Context context) {
      this.context = context;
    }

    public ShareBuilder setText(String text) {
      this.text = text;
      return this;
    }

    public ShareBuilder setSubject(String subject) {
      this.subject = subject;
      return this;
    }

    public ShareBuilder setChooserText(String chooserText) {
      this.chooserText = chooserText;
      return this;
    }

    public void share() {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      if (subject != null) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      }
      start(context, Intent.createChooser(intent, chooserText));
    }
  }
}
