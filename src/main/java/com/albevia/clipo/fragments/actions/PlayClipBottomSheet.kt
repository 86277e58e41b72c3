/*
 * Reads a clip aloud with the platform TextToSpeech engine. Setup builds the engine, and because
 * its start-up is asynchronous, the init listener sets the language and speaks once the engine is
 * ready. The play button speaks the clip again. setup and speak are synchronized on the sheet
 * instance. Speech is stopped on pause and the engine is shut down on destroy.
 */
package com.albevia.clipo.fragments.actions

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.fragments.options.getCountryLocaleIdentifier
import com.albevia.clipo.utils.PrefKeys
import pl.droidsonroids.gif.GifImageView
import java.util.Locale

class PlayClipBottomSheet : ActionBottomSheetBase() {

  internal var alexa: TextToSpeech? = null

  override fun setupViewsWithClip(
    dialog: Dialog,
    clip: Clip,
    bundle: Bundle
  ) {
    val textView = dialog.findViewById<TextView>(R.id.clip)
    textView.text = clip.clip
    textView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)

    val playView = dialog.findViewById<TextView>(R.id.play)
    playView.setOnClickListener {
      speak(clip)
    }
    playView.setTextColor(ClipoApp.clipoTheme.accentColor)

    val progressBar = dialog.findViewById<GifImageView>(R.id.progress_bar)
    progressBar.setColorFilter(ClipoApp.clipoTheme.primaryTextColor)

    setup(clip)
  }

  @Synchronized private fun setup(clip: Clip) {
    alexa = TextToSpeech(ctxt, TextToSpeech.OnInitListener { status ->
      if (status == TextToSpeech.ERROR) {
        return@OnInitListener
      }
      alexa?.setLanguage(localeToPlay())
      speak(clip)
    })
  }

  @Synchronized private fun speak(clip: Clip) {
    // API 21 and later take an utterance id; older versions use the three-argument form.
    // QUEUE_FLUSH drops queued speech, so repeated taps restart the clip.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      alexa?.speak(clip.clip, TextToSpeech.QUEUE_FLUSH, null, PLAY_CLIP_IDENTIFIER)
    } else {
      alexa?.speak(clip.clip, TextToSpeech.QUEUE_FLUSH, null)
    }
  }

  override fun onPause() {
    super.onPause()
    // stop only halts speech and keeps the engine; onDestroy releases it.
    alexa?.stop()
  }

  override fun onDestroy() {
    super.onDestroy()
    alexa?.shutdown()
  }

  /**
   * Looks up the stored locale identifier, defaulting to the device locale's identifier. It
   * returns the first available locale with the same identifier, or the device locale when none
   * matches.
   */
  private fun localeToPlay(): Locale {
    val localeId = ClipoApp.store.get(
        PrefKeys.DEFAULT_TTS_LOCALE.name,
        Locale.getDefault().getCountryLocaleIdentifier()
    )
    return Locale.getAvailableLocales()
        .find { it.getCountryLocaleIdentifier() == localeId }
        ?: Locale.getDefault()
  }

  override fun getLayout(): Int {
    return R.layout.bottom_sheet_play_clip
  }
}

const val PLAY_CLIP_IDENTIFIER: String = "CLIP"
