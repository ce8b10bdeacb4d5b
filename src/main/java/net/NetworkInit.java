/*
 * Creates the shared bitmap cache on the first init call only.
 */
package net;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Sets up the cache for images loaded over the network: an eighth of the app's memory.
 */
public final class NetworkInit {
    public static LruCache<String, Bitmap> imageCache;

    public static synchronized void init() {
        if (imageCache == null) {
            // Capacity and entry sizes are both in KB. With a 256 MB heap the cap is 262144 / 8 =
            // 32768 KB, and a 1 MB bitmap counts as 1024.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            imageCache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }
}
