/*
 * Holds one process-wide bitmap memory cache, keyed by string, that evicts the least recently used
 * entries once its byte budget is full.
 */
package com.zenrafen.live.cam.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class ImageCache {

    public static ImageCache instance;

    public static synchronized ImageCache getInstance() {

        if (instance == null) {

            instance = new ImageCache();

        }

        return instance;

    }

    public LruCache<String, Bitmap> memoryCache = null;

    public ImageCache() {

        // an eighth of the maximum heap
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override

            public int sizeOf(String key, Bitmap value) {

                // Sizes are counted in bytes to match the budget. For example, a 1080 by 1920
                // ARGB_8888 bitmap counts 4320 times 1920, about 8.3 MB.
                return value.getRowBytes() * value.getHeight();

            }

        };

    }

    public void clearCache() {

        memoryCache.evictAll();

    }

}
