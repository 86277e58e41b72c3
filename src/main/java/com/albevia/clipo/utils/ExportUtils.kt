package com.albevia.clipo.utils

import android.content.Context
import android.os.Environment
import com.albevia.clipo.R
import com.albevia.clipo.activity.ExportActivity
import com.albevia.clipo.database.AppDatabase
import com.github.albevia.starter.util.ToastHelper
import java.io.File
import java.io.IOException

object ExportUtils {

  /**
   * Writes content as <fileName>.txt (UTF-8, replacing a file of that name) in the Clipo folder of
   * the public Documents directory, and tells the user how it went.
   */
  @JvmStatic
  fun saveFile(context: Context, fileName: String, content: String) {
    val folder = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
        ExportActivity.CLIPO_FOLDER)
    if (!folder.exists() && !folder.mkdirs()) {
      ToastHelper.show(context, R.string.could_not_create_folder)
      return
    }
    try {
      File(folder, "$fileName.txt").writeText(content, Charsets.UTF_8)
      ToastHelper.show(context, R.string.file_saved)
    } catch (exception: IOException) {
      ToastHelper.show(context, R.string.could_not_save_file)
    }
  }

  /**
   * The whole backup, clips and tags, in the form ImportUtils.parseAndImportContent reads.
   */
  @JvmStatic
  fun getExportContent(context: Context): String = AppDatabase.getAsFile(context)
}
