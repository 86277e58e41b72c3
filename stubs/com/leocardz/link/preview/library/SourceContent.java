// Replacement for leocardz link preview's SourceContent (com.leocardz.link.preview.library), which
// no registry serves: the title, description and image URLs TextCrawler took from a page, and the
// URL the page was finally fetched from.
package com.leocardz.link.preview.library;

import java.util.ArrayList;
import java.util.List;

public class SourceContent {

  String title = "";
  String description = "";
  String url = "";
  final List<String> images = new ArrayList<>();

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public List<String> getImages() {
    return images;
  }

  public String getUrl() {
    return url;
  }
}
