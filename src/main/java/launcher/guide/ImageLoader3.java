/*
 * Loads an image from a URL into an ImageView with Glide, with an optional placeholder resource.
 * It skips the request entirely when the context is an Activity that has already been destroyed. A
 * listener switches the view to centre-crop once an image arrives and absorbs load failures.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader3 {

    public static void loadImage(Context context, ImageView imageView, String url, int defResId) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices the
        // request goes ahead even for a destroyed activity.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            return;
        }

        DrawableRequestBuilder<String> request = Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (imageView != null) {
                    // The scale type is set only on success, so the placeholder keeps whatever
                    // scale type the view already had.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Returning false lets Glide go on to put the loaded drawable into the target.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target's own failure handling.
                return true;
            }
        });
        // A defResId of 0 or less means no placeholder is set.
        if (defResId > 0) {
            request.placeholder(defResId);
        }
        request.into(imageView);
    }
}
