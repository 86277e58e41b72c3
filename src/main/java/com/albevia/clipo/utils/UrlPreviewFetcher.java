/*
 * Supplies link previews for URLs through a callback. On first use, a static map is filled from
 * the Preview database. A URL found in the map is answered at once. Otherwise TextCrawler fetches
 * the page, and a successful result goes to the caller and is then saved to both the map and the
 * database.
 */
package com.albevia.clipo.utils;

import android.content.Context;
import android.util.Log;

import com.albevia.clipo.database.Preview;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;

import java.util.HashMap;
import java.util.Map;

public class UrlPreviewFetcher {

    public static void getPreview(
            Context context,
            String url,
            TextCrawler textCrawler,
            final PreviewFetcher preview) {
        loadCache(context);
        // The lookup uses the raw URL, while entries are stored under each Preview's cacheKey, so
        // a hit depends on those two matching.
        if (cache.containsKey(url)) {
            Log.d(UrlPreviewFetcher.class.getSimpleName(), "Fetching from Cache");
            preview.onPreview(cache.get(url));
        } else {
            Log.d(UrlPreviewFetcher.class.getSimpleName(), "Fetching Preview");
            textCrawler.makePreview(new LinkPreviewCallback() {
                @Override
                public void onPre() {

                }

                @Override
                public void onPos(SourceContent sourceContent, boolean b) {
                    // If this flag is true or gen returns null, the caller gets no callback at
                    // all.
                    if (b) {
                        return;
                    }
                    Preview result = Preview.gen(url, sourceContent);
                    if (result == null) {
                        return;
                    }
                    // The caller is notified before the preview is stored.
                    preview.onPreview(result);
                    putPreview(context, result);
                }
            }, url);
        }
    }

    public interface PreviewFetcher {
        void onPreview(Preview preview);

        void onFailure();
    }

    private static void loadCache(Context context) {
        if (cache != null) {
            return;
        }

        Log.d(UrlPreviewFetcher.class.getSimpleName(), "Loading Cache");
        cache = new HashMap<>();
        for (Preview preview : Preview.db(context).getAll()) {
            cache.put(preview.cacheKey, preview);
        }
    }

    private static void putPreview(Context context, Preview preview) {
        // Makes sure the map exists before the put, then mirrors the entry into the database.
        loadCache(context);
        cache.put(preview.cacheKey, preview);
        Preview.db(context).insert(preview);
    }

    private static Map<String, Preview> cache;

    public static final String URL_SEPARATOR = "|||";

}
