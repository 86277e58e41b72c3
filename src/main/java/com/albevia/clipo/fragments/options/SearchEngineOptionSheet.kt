/*
 * Builds the fixed catalogue of six search engines in a set order: Google, Bing, Yahoo, Baidu, AOL
 * and DuckDuckGo. Each entry has a home domain, a query prefix and resource ids for its logo and
 * display name.
 */
package com.albevia.clipo.fragments.options

import com.albevia.clipo.R

/**
 * Returns a new list on each call, so a caller can change it without affecting later calls.
 */
fun allSearchItems(): List<SearchEngineItem> {
    val items = arrayListOf<SearchEngineItem>()
    // Every searchUrl ends with its query parameter and "=", so the search term goes right after
    // it.
    items.add(
            SearchEngineItem(
                    domain = "https://www.google.com/",
                    searchUrl = "https://www.google.com/search?q=",
                    searchEngineLogo = R.drawable.search_google,
                    searchEngineName = R.string.search_engine_google
            )
    )
    items.add(
            SearchEngineItem(
                    domain = "https://www.bing.com/",
                    searchUrl = "https://www.bing.com/search?q=",
                    searchEngineLogo = R.drawable.search_bing,
                    searchEngineName = R.string.search_engine_bing
            )
    )
    // Yahoo names its query parameter p rather than q.
    items.add(
            SearchEngineItem(
                    domain = "https://search.yahoo.com/",
                    searchUrl = "https://search.yahoo.com/search?p=",
                    searchEngineLogo = R.drawable.search_yahoo,
                    searchEngineName = R.string.search_engine_yahoo
            )
    )
    // Baidu's query parameter is wd, and both of its addresses use plain http.
    items.add(
            SearchEngineItem(
                    domain = "http://www.baidu.com/",
                    searchUrl = "http://www.baidu.com/s?wd=",
                    searchEngineLogo = R.drawable.search_baidu,
                    searchEngineName = R.string.search_engine_baidu
            )
    )
    // AOL's query parameter is query.
    items.add(
            SearchEngineItem(
                    domain = "https://search.aol.com/",
                    searchUrl = "https://search.aol.com/aol/search?query=",
                    searchEngineLogo = R.drawable.search_aol,
                    searchEngineName = R.string.search_engine_aol
            )
    )
    items.add(
            SearchEngineItem(
                    domain = "https://duckduckgo.com/",
                    searchUrl = "https://duckduckgo.com/?q=",
                    searchEngineLogo = R.drawable.search_duckduckgo,
                    searchEngineName = R.string.search_engine_duckduckgo
            )
    )
    return items
}
