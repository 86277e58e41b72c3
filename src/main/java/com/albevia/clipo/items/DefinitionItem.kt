/*
 * Parses a JSON array of definition entries into DefinitionItem objects. Each text field is
 * re-decoded from Latin-1 bytes to UTF-8 when the item is constructed.
 */
package com.albevia.clipo.items

import android.util.Log

import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

class DefinitionItem private constructor(
  definition: String,
  type: String,
  example: String) {

  var definition: String = ""
  var type: String = ""
  var example: String = ""

  init {
    this.definition = correctUTFEncoding(definition)
    this.type = correctUTFEncoding(type)
    this.example = correctUTFEncoding(example)
  }

  companion object {
    fun getOwlItems(data: String): List<DefinitionItem> {
      val items: MutableList<DefinitionItem> = mutableListOf()
      try {
        val jsonArray = JSONArray(data)
        // Any exception ends the loop, but entries already added are still returned. For example,
        // a bad entry at index 3 yields the first three items.
        for (index in 0..(jsonArray.length() - 1)) {
          val jsonObject = jsonArray.getJSONObject(index)
          val item = deserialize(jsonObject)
          items.add(item)
        }
      } catch (exception: Exception) {
        Log.d(DefinitionItem::class.java.simpleName, exception.toString())
      }
      return items
    }

    private fun deserialize(json: JSONObject): DefinitionItem {
      val definition = json.getString("defenition") ?: ""
      val type = json.getString("type") ?: ""
      val example = json.getString("example") ?: ""
      return DefinitionItem(definition, type, example)
    }

    /**
     * Turns each char into its ISO-8859-1 byte and decodes those bytes as UTF-8, so the two chars
     * "Ã©" (bytes C3 A9) become "é". If an exception is thrown, the input is returned unchanged.
     */
    fun correctUTFEncoding(source: String): String {
      return try {
        String(
            source.toByteArray(Charset.forName("ISO-8859-1")),
            Charset.forName("UTF-8"))
      } catch (exception: Exception) {
        source
      }
    }
  }
}
