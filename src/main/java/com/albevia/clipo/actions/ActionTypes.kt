/*
 * Enumerates the fifteen action kinds, from link handling through QR codes to upsell.
 */
package com.albevia.clipo.actions

enum class ActionTypes {
    LINK_ACTION,
    COMPRESS_LINK_ACTION,
    DICTIONARY_ACTION,
    GOOGLE_ACTION,
    TRANSLATE_ACTION,
    MAP_ACTION,
    NARRATE_ACTION,
    CALL_ACTION,
    CONTACT_ACTION,
    EMAIL_ACTION,
    SHARE_ACTION,
    SEND_ACTION,
    SD_CARD_ACTION,
    QR_CODE_ACTION,
    UPSELL_ACTION
}
