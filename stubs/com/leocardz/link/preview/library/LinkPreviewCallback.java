// Replacement for leocardz link preview's LinkPreviewCallback (com.leocardz.link.preview.library),
// which no registry serves: onPre before TextCrawler fetches, onPos with what it found and whether
// it found nothing, both on the main thread.
package com.leocardz.link.preview.library;

public interface LinkPreviewCallback {

  void onPre();

  void onPos(SourceContent sourceContent, boolean isNull);
}
