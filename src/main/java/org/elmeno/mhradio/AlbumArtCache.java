/*
 * Keeps album art in memory by URL as a two-bitmap array, with the big image at index 0 and the
 * icon at index 1, in an LruCache bounded by bytes. getBigImage and getIconImage only read the
 * cache. fetch answers a hit directly. On a miss, fetch loads and scales the image on one worker
 * thread, stores the pair, then posts the listener to the main looper.
 */
package org.elmeno.mhradio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.elmeno.mhradio.util.BitmapHelper;
import org.elmeno.mhradio.util.Logger;

/**
 * In-memory cache of album art by URL, each kept as a big image and an icon. Art is loaded off the
 * main thread and handed back on it.
 */
public final class AlbumArtCache {
    private static final String TAG = Logger.getTag(AlbumArtCache.class);

    /**
     * Bounds passed to BitmapHelper.loadScaledBitmap for the big image; ICON_SIZE bounds the icon
     * that scaleToFit makes from it.
     */
    private static final int MAX_ART_WIDTH = 800;
    private static final int MAX_ART_HEIGHT = 480;
    private static final int ICON_SIZE = 128;

    private static AlbumArtCache instance;

    /**
     * Capacity is in bytes because sizeOf returns byte counts: 12 * 1024 * 1024 = 12,582,912. For
     * example, an 800 by 480 ARGB_8888 image (1,536,000 bytes) plus a 128 by 128 icon (65,536
     * bytes) costs 1,601,536 bytes, so seven such entries fit before the least recently used one
     * is evicted.
     */
    private final LruCache<String, Bitmap[]> cache = new LruCache<String, Bitmap[]>(12 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap[] value) {
            // fetch stores only two-element arrays, so both indexes exist.
            return value[0].getByteCount() + value[1].getByteCount();
        }
    };
    /**
     * One worker thread, so loads run one after another in the order fetch submits them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FetchListener {
        void onFetched(String artUrl, Bitmap bitmap, Bitmap icon);
    }

    public static synchronized AlbumArtCache getInstance() {
        if (instance == null) {
            instance = new AlbumArtCache();
        }
        return instance;
    }

    /**
     * A null URL is treated as a miss because LruCache.get does not accept a null key.
     */
    private Bitmap[] lookup(String artUrl) {
        return artUrl == null ? null : cache.get(artUrl);
    }

    public Bitmap getBigImage(String artUrl) {
        Bitmap[] result = lookup(artUrl);
        return result == null ? null : result[0];
    }

    public Bitmap getIconImage(String artUrl) {
        Bitmap[] result = lookup(artUrl);
        return result == null ? null : result[1];
    }

    /**
     * Answers at once from the cache, else after loading; a failed load is only logged.
     */
    public void fetch(final String artUrl, final FetchListener listener) {
        // A hit calls the listener on the caller's thread before fetch returns; only a miss goes
        // through the main looper.
        Bitmap[] cached = lookup(artUrl);
        if (cached != null) {
            listener.onFetched(artUrl, cached[0], cached[1]);
            return;
        }
        executor.execute(() -> {
            try {
                Bitmap bitmap = BitmapHelper.loadScaledBitmap(artUrl, MAX_ART_WIDTH, MAX_ART_HEIGHT);
                // A null bitmap ends the task without calling the listener, as a thrown
                // IOException does.
                if (bitmap == null) {
                    Logger.error(TAG, "no image at ", artUrl);
                    return;
                }
                Bitmap[] bitmaps = new Bitmap[]{bitmap, BitmapHelper.scaleToFit(bitmap, ICON_SIZE, ICON_SIZE)};
                // Stored before the post, so getBigImage called inside the callback already finds
                // the entry.
                cache.put(artUrl, bitmaps);
                mainHandler.post(() -> listener.onFetched(artUrl, bitmaps[0], bitmaps[1]));
            } catch (IOException e) {
                Logger.errorWithThrowable(TAG, e, "fetch failed: ", artUrl);
            }
        });
    }
}
