/*
 * Edits or creates a clip in one screen. A CLIP_UID of 0, which is also the default when the extra
 * is missing, means a new empty clip. Any other uid loads that clip, and the activity finishes if
 * it is not found. Done copies both fields into the clip and saves only when the text is not
 * blank, then always closes.
 */
package com.albevia.clipo.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip

/**
 * Writes a new clip, or edits the clip given by CLIP_UID; done saves it with Clip.save.
 */
class ClipCreateOrEditActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_clip_create_or_edit)
    val uid = intent.getIntExtra("CLIP_UID", 0)
    val clip = if (uid == 0) Clip.getEmptyClipItem() else Clip.db(this).getByID(uid) ?: run {
      finish()
      return
    }

    val theme = ClipoApp.clipoTheme
    findViewById<View>(R.id.clip_page).setBackgroundColor(theme.backgroundColor)
    val heading = findViewById<EditText>(R.id.heading)
    heading.setText(clip.heading)
    heading.setTextColor(theme.secondaryTextColor)
    heading.setHintTextColor(theme.hintTextColor)
    val text = findViewById<EditText>(R.id.clip)
    text.setText(clip.clip)
    text.setTextColor(theme.primaryTextColor)
    text.setHintTextColor(theme.hintTextColor)

    val done = findViewById<TextView>(R.id.done)
    done.setTextColor(theme.accentColor)
    done.setOnClickListener {
      // A clip with no text is not saved.
      if (text.text.isNotBlank()) {
        // The heading is stored as typed, empty included; only the text decides whether saving
        // happens at all.
        clip.clip = text.text.toString()
        clip.heading = heading.text.toString()
        clip.save(this)
      }
      finish()
    }
  }
}
