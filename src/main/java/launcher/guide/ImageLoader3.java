package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

public class ImageLoader3 {

    /**
     * Loads nothing into a destroyed Activity. isDestroyed exists only from API 17
     * (JELLY_BEAN_MR1), so on older versions the check is skipped.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int defResId) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            return;
        }

        ImageRequest<String> request = ImageLoader.from(context).load(url).setListener(new ImageLoadListener<String, LoadedDrawable>() {

            @Override
            public boolean onLoaded(LoadedDrawable resource, String model, ImageTarget<LoadedDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Center-crop is applied only after a successful load.
                if (imageView != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                return false;
            }

            @Override
            public boolean onFailed(Exception e, String model, ImageTarget<LoadedDrawable> target, boolean isFirstResource) {
                return true;
            }
        });
        // A placeholder is set only for a positive resource id, so 0 means none.
        if (defResId > 0) {
            request.setPlaceholder(defResId);
        }
        request.into(imageView);
    }
}
