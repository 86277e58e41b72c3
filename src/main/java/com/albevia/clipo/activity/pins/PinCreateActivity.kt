/*
 * Puts the stored PIN, or nothing when none is stored, into the input. The save button stores the
 * trimmed input under PIN_LOCK and closes.
 */
package com.albevia.clipo.activity.pins

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.utils.PrefKeys

/**
 * Sets the PIN lock; saving an empty PIN removes it.
 */
class PinCreateActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pin_create)
    val pin = findViewById<EditText>(R.id.pin_input)
    pin.setText(ClipoApp.store.get(PrefKeys.PIN_LOCK.name, ""))
    // Leaving without pressing save keeps the stored PIN unchanged, and a PIN made only of spaces
    // is stored empty.
    findViewById<TextView>(R.id.pin_save).setOnClickListener {
      ClipoApp.store.put(PrefKeys.PIN_LOCK.name, pin.text.toString().trim())
      finish()
    }
  }
}
