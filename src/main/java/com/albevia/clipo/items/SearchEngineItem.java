/*
 * Describes a web search engine: its home URL, the prefix a query is appended to, and resource ids
 * for its name and icon. getSearchItems returns the built-in engines.
 */
package com.albevia.clipo.items;

import com.albevia.clipo.R;

import java.util.ArrayList;
import java.util.List;

public class SearchEngineItem {

  public String searchUrl;
  public String searchEngineUrl;
  public Integer title;
  public Integer icon;

  /**
   * The icon parameter comes before title, the reverse of the field order.
   */
  public SearchEngineItem(
      String searchUrl,
      String searchEngineUrl,
      Integer icon,
      Integer title) {
    this.searchUrl = searchUrl;
    this.searchEngineUrl = searchEngineUrl;
    this.title = title;
    this.icon = icon;
  }

  /**
   * Builds a new list on each call, so changes to one result do not reach the next; list order is
   * display order.
   */
  public static final List<SearchEngineItem> getSearchItems() {
    List<SearchEngineItem> items = new ArrayList<>();
    items.add(new SearchEngineItem(
        "https://www.google.com/",
        "https://www.google.com/search?q=",
        R.drawable.search_google,
        R.string.search_engine_google));
    items.add(new SearchEngineItem(
        "https://www.bing.com/",
        "https://www.bing.com/search?q=",
        R.drawable.search_bing,
        R.string.search_engine_bing));
    items.add(new SearchEngineItem(
        "https://search.yahoo.com/",
        "https://search.yahoo.com/search?p=",
        R.drawable.search_yahoo,
        R.string.search_engine_yahoo));
    items.add(new SearchEngineItem(
        "http://www.baidu.com/",
        "http://www.baidu.com/s?wd=",
        R.drawable.search_baidu,
        R.string.search_engine_baidu));
    items.add(new SearchEngineItem(
        "https://search.aol.com/",
        "https://search.aol.com/aol/search?query=",
        R.drawable.search_aol,
        R.string.search_engine_aol));
    items.add(new SearchEngineItem(
        "https://duckduckgo.com/",
        "https://duckduckgo.com/?q=",
        R.drawable.search_duckduckgo,
        R.string.search_engine_duckduckgo));
    return items;
  }
}
