package com.ralteto;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The app's one bitmap cache, keyed by image URL. The cache is made on first use, so it also
 * works in a process where initializeCache was never called.
 */
public class ImagesCache {

    static ImagesCache cache;
    private LruCache<String, Bitmap> imagesWarehouse;

    public static synchronized ImagesCache getInstance() {
        if (cache == null) {
            cache = new ImagesCache();
        }
        return cache;
    }

    /**
     * Makes the cache, an eighth of the memory the VM may use, counted in kilobytes. A cache made
     * earlier is kept with its images.
     */
    public synchronized void initializeCache() {
        if (imagesWarehouse != null) {
            return;
        }
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
        imagesWarehouse = new LruCache<String, Bitmap>(maxKilobytes / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public Bitmap getImageFromWarehouse(String key) {
        initializeCache();
        return imagesWarehouse.get(key);
    }

    public void addImageToWarehouse(String key, Bitmap bitmap) {
        initializeCache();
        imagesWarehouse.put(key, bitmap);
    }
}
