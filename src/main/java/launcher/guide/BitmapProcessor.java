/*
 * Optionally saves a mutable copy of the incoming bitmap into the shared model's cachedBitmap,
 * then passes the source, layout helper and model to RadarUtils.renderBitmap and returns its
 * result.
 */
package launcher.guide;

import android.graphics.Bitmap;

public class BitmapProcessor implements BitmapFilter {
    private final boolean enabled;
    private boolean copySource = false;
    private final ItemLayoutHelper options;
    private final ItemModel params;

    public BitmapProcessor(boolean autoScale, ItemLayoutHelper options, ItemModel p) {
        this.enabled = autoScale;
        this.options = options;
        this.params = p;
    }

    public BitmapProcessor(boolean copySource, boolean canProcess, ItemLayoutHelper options, ItemModel p) {
        this(canProcess, options, p);
        this.copySource = copySource;
    }

    @Override
    public Bitmap process(Bitmap src) {
        // The copy is taken before rendering, so the cache holds the unprocessed source; a null
        // source skips the copy but is still passed on.
        if (copySource && src != null) {
            params.cachedBitmap = src.copy(src.getConfig(), true);
        }

        return RadarUtils.renderBitmap(src, options, params);
    }
}
