/*
 * Shortens a long URL passed in the sheet's bundle under INTENT_KEY_LONG_URL. setupViewsWithClip
 * themes the views, shows the long URL and posts it as the longUrl field to the shortener
 * endpoint, whose key comes from a string resource. The query executor then calls onSuccess or
 * onFail. onSuccess reads the "id" field of the JSON reply as the short URL and wires share and
 * copy to it, while onFail and unparsable replies go to handleFailure. Each callback needs holder
 * to be set first and closes the sheet when it is null.
 */
package com.albevia.clipo.fragments.actions

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import com.android.volley.VolleyError
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.isVisible
import com.github.albevia.starter.server.DefaultQueryExecutor
import com.github.albevia.starter.server.QueryParams
import com.github.albevia.starter.util.TextUtils
import com.github.albevia.starter.util.ToastHelper
import org.json.JSONException
import org.json.JSONObject

// A var, so a test can point it at this machine.
var GOOGLE_COMPRESSION_URL = "https://www.googleapis.com/urlshortener/v1/url?key="
const val INTENT_KEY_LONG_URL = "LONG_URL"

/**
 * BottomSheet which takes in a Url and compresses it
 */
class CompressUrlBottomSheet: ActionBottomSheetBase(), DefaultQueryExecutor.OnQueryListener {

  var holder: CompressUrlHolder? = null

  override fun getLayout(): Int = R.layout.bottom_sheet_compress_url

  override fun setupViewsWithClip(dialog: Dialog, clip: Clip, bundle: Bundle) {
    holder = CompressUrlHolder(dialog)
    val viewHolder = holder ?: run {
      dismiss()
      return
    }

    viewHolder.loading.setColorFilter(ClipoApp.clipoTheme.secondaryTextColor)
    viewHolder.longUrl.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    viewHolder.shortUrl.setTextColor(ClipoApp.clipoTheme.primaryTextColor)
    viewHolder.copy.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    viewHolder.share.setTextColor(ClipoApp.clipoTheme.accentColor)

    // Request Compressed Url
    val longUrl = bundle.getString(INTENT_KEY_LONG_URL, "")
    // A missing key gives the empty default, so the sheet closes without sending any request.
    if (longUrl.isBlank()) {
      dismiss()
      return
    }
    viewHolder.longUrl.text = longUrl
    requestCompressedUrl(longUrl)
  }

  private fun requestCompressedUrl(defaultLongUrl: String) {
    // The API key string resource is appended right after "key=", giving the full request address.
    val compressionUrl = GOOGLE_COMPRESSION_URL + getString(R.string.google_compression_api_key)
    val queryParams = QueryParams.Builder(compressionUrl).build()
    val params = HashMap<String, Any>()
    params["longUrl"] = defaultLongUrl
    DefaultQueryExecutor.Builder(ctxt).setOnQueryListener(this).build().send(queryParams, params)
  }

  override fun onSuccess(queryParams: QueryParams, response: String) {
    val viewHolder = holder ?: run {
      dismiss()
      return
    }

    try {
      // A reply without an "id" field throws JSONException, which goes to the failure path below.
      val shortUrl = JSONObject(response).getString("id")
      viewHolder.shortUrl.text = shortUrl
      viewHolder.share.setOnClickListener {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, shortUrl)
        ctxt.startActivity(Intent.createChooser(share, ctxt.resources.getString(R.string.share_using)))
      }
      viewHolder.copy.setOnClickListener {
        TextUtils.copyToClipboard(ctxt, shortUrl)
      }
      // The loading animation is swapped for the short URL only after parsing has succeeded.
      isVisible(viewHolder.loading, false)
      isVisible(viewHolder.shortUrl, true)
    } catch (exception: JSONException) {
      handleFailure()
      ToastHelper.show(ctxt, R.string.error_compression_message)
    }
  }

  override fun onFail(queryParams: QueryParams, error: VolleyError) {
    ToastHelper.show(ctxt, R.string.error_compression_message)
    handleFailure()
  }

  @SuppressLint("SetTextI18n")
  fun handleFailure() {
    val viewHolder = holder ?: run {
      dismiss()
      return
    }

    // Share and copy are hidden, and the short-URL view shows the failure text where the loading
    // animation was.
    viewHolder.shortUrl.text = "Failed... :("
    isVisible(viewHolder.share, false)
    isVisible(viewHolder.copy, false)
    isVisible(viewHolder.loading, false)
    isVisible(viewHolder.shortUrl, true)
  }
}
