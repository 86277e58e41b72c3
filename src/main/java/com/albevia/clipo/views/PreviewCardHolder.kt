/*
 * Each getter first claims the row's card through card(), which inflates the card layout on first
 * use, tags the card with the key and hides it. The answer reaches show() directly for a contact,
 * and through card.post for definitions and links. show() acts only when the card's tag still
 * equals its key.
 */
package com.albevia.clipo.views

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Preview
import com.albevia.clipo.items.DefinitionItem
import com.albevia.clipo.service.DefinitionFetcherService
import com.albevia.clipo.utils.ContactUtils
import com.albevia.clipo.utils.UrlPreviewFetcher
import com.albevia.clipo.utils.isVisible

/**
 * Fills the preview card (R.id.link_preview) of a clip row: a link's page title, a number's
 * contact or a word's definition. The card is tagged with what it shows, so an answer that comes
 * back after the row was bound to another clip is dropped.
 */
object PreviewCardHolder {

  @JvmStatic
  fun getLinkPreview(context: Context, root: View, url: String): PreviewCardFields {
    // PreviewCardFields reads its key from the tag that card() has just set, so building it before
    // card() would tie it to the previous clip.
    return PreviewCardFields(card(root, url))
  }

  @JvmStatic
  fun getContactPreview(activity: Activity, root: View, number: String) {
    val card = card(root, number)
    val contact = ContactUtils.findContact(activity, number)
    if (contact == null) {
      card.isVisible(false)
      return
    }
    // The number serves as the key and as the description line under the contact's name.
    show(card, number, contact.displayName, number)
  }

  @JvmStatic
  fun getDictionaryPreview(activity: Activity, root: View, word: String) {
    val card = card(root, word)
    DefinitionFetcherService(activity, DefinitionFetcherService.DefinitionFetchListener { items ->
      card.post {
        // Only the first definition is shown. An empty result, or a card since rebound to another
        // word, leaves the card hidden as card() set it.
        if (items.isEmpty() || card.tag != word) {
          return@post
        }
        show(card, word, null, null, true)
        DefinitionItemView(card.findViewById(R.id.preview_definition) as LinearLayout)
            .setDefinition(items[0])
      }
    }).fetchDefinition(word)
  }

  /**
   * The card is hidden until an answer arrives.
   */
  private fun card(root: View, key: String): ViewGroup {
    val card = root.findViewById(R.id.link_preview) as ViewGroup
    // The card layout is inflated once per card view, and a recycled row reuses those children.
    if (card.childCount == 0) {
      LayoutInflater.from(root.context).inflate(R.layout.item_preview_card, card, true)
    }
    card.tag = key
    card.isVisible(false)
    return card
  }

  fun show(card: ViewGroup, key: String, title: String?, description: String?,
           definition: Boolean = false) {
    if (card.tag != key) {
      return
    }
    val titleView = card.findViewById(R.id.preview_title) as TextView
    val descriptionView = card.findViewById(R.id.preview_description) as TextView
    titleView.text = title
    // A null or blank title or description hides its view, so a preview with only a title shows
    // one line.
    titleView.isVisible(!title.isNullOrBlank())
    titleView.setTextColor(ClipoApp.clipoTheme.primaryTextColor)
    descriptionView.text = description
    descriptionView.isVisible(!description.isNullOrBlank())
    descriptionView.setTextColor(ClipoApp.clipoTheme.tertiaryTextColor)
    card.findViewById<View>(R.id.preview_definition).isVisible(definition)
    card.isVisible(true)
  }
}

/**
 * Receives a link preview for one card.
 */
class PreviewCardFields(private val card: ViewGroup) : UrlPreviewFetcher.PreviewFetcher {

  /**
   * Read once at construction, this is the key that this fetcher answers for.
   */
  private val url = card.tag as String

  override fun onPreview(preview: Preview) {
    card.post { PreviewCardHolder.show(card, url, preview.title, preview.description) }
  }

  override fun onFailure() {
    card.post {
      if (card.tag == url) {
        card.isVisible(false)
      }
    }
  }
}
