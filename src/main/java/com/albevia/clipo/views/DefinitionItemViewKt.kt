/*
 * Parses an HTML string into styled text, using the Html.fromHtml overload that the running API
 * level supports.
 */
package com.albevia.clipo.views

import android.os.Build
import android.text.Html
import android.text.Spanned

fun getHtml(sentence: String): Spanned {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(sentence, Html.FROM_HTML_MODE_COMPACT)
  } else {
    Html.fromHtml(sentence)
  }
}
