package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the most recently used images in memory, up to the given fraction of the heap the process
 * may use (0.3 gives 30%), and evicts the least recently used first. The dispatcher is the image
 * requests' queue, with its disk cache.
 */
public class LruBitmapCache extends BitmapCache {
    private final RequestDispatcher dispatcher;
    private final LruCache<String, Bitmap> cache;

    public LruBitmapCache(Context context, RequestDispatcher dispatcher, float memoryFraction) {
        this.dispatcher = dispatcher;
        int maxBytes = (int) (Runtime.getRuntime().maxMemory() * memoryFraction);
        cache = new LruCache<String, Bitmap>(Math.max(maxBytes, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = cache.get(url);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
