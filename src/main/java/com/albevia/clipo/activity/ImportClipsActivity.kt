/*
 * Starts the system chooser for a plain text file on first creation, and onActivityResult reads
 * the picked file as UTF-8 and passes it to ImportUtils.parseAndImportContent. Both a missing
 * chooser and any result end in finish(), and no layout is ever set.
 */
package com.albevia.clipo.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.albevia.clipo.R
import com.github.albevia.starter.util.ToastHelper

/**
 * Lets the user pick a backup text file and imports its clips and tags, then closes.
 */
class ImportClipsActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // After a recreation, the chooser started earlier is still pending, so starting it again would
    // open a second one.
    if (savedInstanceState != null) {
      return
    }
    val intent = Intent(Intent.ACTION_GET_CONTENT)
        .setType("text/plain")
        .addCategory(Intent.CATEGORY_OPENABLE)
    try {
      startActivityForResult(
          Intent.createChooser(intent, getString(R.string.import_file_title)), FILE_SELECT_CODE)
    } catch (exception: ActivityNotFoundException) {
      ToastHelper.show(this, R.string.import_failure)
      finish()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val uri = data?.data
    if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK && uri != null) {
      try {
        val content = contentResolver.openInputStream(uri)!!.use { it.reader(Charsets.UTF_8).readText() }
        ImportUtils.parseAndImportContent(this, content)
        ToastHelper.show(this, R.string.import_success)
      } catch (exception: Exception) {
        // A file that cannot be read, or text that is no backup, ends in the failure toast.
        ToastHelper.show(this, R.string.import_failure)
      }
    }
    finish()
  }

  companion object {
    private const val FILE_SELECT_CODE = 23190
  }
}
