/*
 * Checks which actions ActionUtils.getActions offers for a clip's text, and how stored preferences
 * change that list. Each test builds an empty clip, sets its text and compares the action types as
 * an ordered list. A change in the order in which getActions builds its list therefore fails these
 * tests even when the set of actions is the same.
 */
package com.albevia.clipo.actions

import com.albevia.clipo.ClipoApp
import com.albevia.clipo.actions.ActionTypes.*
import com.albevia.clipo.database.Clip
import com.albevia.clipo.utils.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActionUtilsTest {

  private val app = RuntimeEnvironment.getApplication()

  /**
   * Maps each action's type string back to the enum with valueOf, which throws if getActions
   * returns a type name the enum lacks.
   */
  private fun types(text: String): List<ActionTypes> {
    val clip = Clip.getEmptyClipItem()
    clip.clip = text
    return ActionUtils.getActions(clip, app).map { ActionTypes.valueOf(it.type) }
  }

  @Test
  fun actionsFitWhatTheClipHolds() {
    assertEquals(listOf(LINK_ACTION, COMPRESS_LINK_ACTION, GOOGLE_ACTION, SHARE_ACTION, QR_CODE_ACTION,
        SD_CARD_ACTION, MAP_ACTION), types("https://example.com/page"))
    assertEquals(listOf(CALL_ACTION, CONTACT_ACTION, GOOGLE_ACTION, SHARE_ACTION, QR_CODE_ACTION,
        SD_CARD_ACTION, MAP_ACTION), types("+1 555 123 4567"))
    assertEquals(listOf(EMAIL_ACTION, GOOGLE_ACTION, SHARE_ACTION, QR_CODE_ACTION, SD_CARD_ACTION,
        MAP_ACTION), types("someone@example.com"))
    assertEquals(listOf(DICTIONARY_ACTION, GOOGLE_ACTION, NARRATE_ACTION, TRANSLATE_ACTION,
        SHARE_ACTION, QR_CODE_ACTION, SD_CARD_ACTION, MAP_ACTION), types("serendipity"))
    // Twelve words and more: no web or map search.
    assertEquals(listOf(NARRATE_ACTION, TRANSLATE_ACTION, SHARE_ACTION, QR_CODE_ACTION,
        SD_CARD_ACTION), types("the quick brown fox jumps over the lazy dog and then runs away"))
  }

  @Test
  fun settingsTurnActionsOffAndOn() {
    // With sharing hidden and a default share package set, the expected list loses SHARE_ACTION
    // and gains SEND_ACTION right after GOOGLE_ACTION, and that intent targets the stored package.
    ClipoApp.store.put(PrefKeys.SHOW_ACTION_SHARE.name, false)
    ClipoApp.store.put(PrefKeys.DEFAULT_SHARE.name, "com.example.chat")
    assertEquals(listOf(DICTIONARY_ACTION, GOOGLE_ACTION, SEND_ACTION, NARRATE_ACTION,
        TRANSLATE_ACTION, QR_CODE_ACTION, SD_CARD_ACTION, MAP_ACTION), types("serendipity"))
    val send = ActionUtils.getActions(Clip.getEmptyClipItem().apply { clip = "hi" }, app)
        .first { it.type == SEND_ACTION.name }
    assertEquals("com.example.chat", send.intent.`package`)
  }

  @Test
  fun translationLanguageFollowsTheSetting() {
    types("hello") // the cached handler exists before the setting changes
    // The setting stores "fra" while the test expects "fr" in the tl query parameter, so the
    // handler is expected to turn the stored three-letter code into a two-letter one.
    ClipoApp.store.put(PrefKeys.DEFAULT_LOCALE.name, "fra")
    val translate = ActionUtils.getActions(Clip.getEmptyClipItem().apply { clip = "good morning" }, app)
        .first { it.type == TRANSLATE_ACTION.name }
    assertEquals("fr", translate.intent.data!!.getQueryParameter("tl"))
    assertEquals("good morning", translate.intent.data!!.getQueryParameter("text"))
  }
}
