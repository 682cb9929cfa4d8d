/*
 * Process-wide store of decoded photos shared by the grid and the photo pages. load answers from
 * memory or starts the caller's ThumbnailLoadTask, whose background step calls put; LruCache
 * weighs entries by bitmap byte count and evicts the least recently used once the limit is passed.
 */
package com.ixlerel.dev10201.app1007741;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded gallery photos, keyed by asset path and bounded to an eighth of the heap.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final LruCache<String, BitmapDrawable> drawables;

    private ThumbnailCache() {
        // Example: a 256 MB heap limit gives 32 MB; a 1000×1000 ARGB_8888 bitmap weighs 4,000,000
        // bytes, so eight such photos fit.
        this.drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /**
     * The context is not used; synchronized makes racing first calls create a single instance.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once; otherwise starts the task, which decodes and caches the
     * asset off the UI thread, and returns null.
     */
    public BitmapDrawable load(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable cached = this.drawables.get(assetPath);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        this.drawables.put(assetPath, drawable);
    }
}
