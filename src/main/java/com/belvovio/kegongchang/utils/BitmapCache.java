/*
 * Keeps decoded bitmaps in an LruCache keyed by URL for volley's ImageLoader, which reads through
 * getBitmap and stores through putBitmap. The limit and each entry's size are both counted in
 * kilobytes.
 */
package com.belvovio.kegongchang.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of decoded images for volley's ImageLoader, limited to 1/8 of the app's memory.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    /**
     * getInstance shares this one instance, though the public constructor still allows separate
     * caches.
     */
    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // With a 256 MB heap this is 262144 KB / 8 = 32768 KB.
        int maxSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size must use the same unit as the limit. A bitmap under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
