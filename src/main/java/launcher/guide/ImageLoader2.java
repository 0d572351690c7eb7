package launcher.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Loads the news list's pictures: item images and authors' avatars.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader3.loadImage(context, imageView, url, 0);
    }

    /**
     * The avatar becomes the label view's background; the label keeps its text.
     */
    public static void loadAvatar(Context context, String url, TextView avatarView) {
        Glide.with(context).load(url).into(new ViewTarget<TextView, GlideDrawable>(avatarView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                Drawable drawable = resource;
                view.setBackground(drawable);
            }
        });
    }
}
