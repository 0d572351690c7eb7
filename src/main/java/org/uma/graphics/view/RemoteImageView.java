package org.uma.graphics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import launcher.guide.BitmapCache;
import launcher.guide.ImageLoadable;
import launcher.guide.ImageSource;

/**
 * An ImageView that shows a picture from a URL, loaded with Glide. A shared BitmapCache, when set,
 * is asked first and keeps what was loaded. Failed loads are tried again as the retry policy
 * allows. The interceptor hears every state of a load (flags: 1 loaded, 2 failed, 4 loading) and
 * may take over showing the picture by returning true.
 */
public class RemoteImageView extends ImageView implements ImageLoadable {
    private static final int FLAG_LOADED = 1;
    private static final int FLAG_FAILED = 2;
    private static final int FLAG_LOADING = 4;

    /**
     * Told of each load state; returning true means the interceptor shows the picture itself.
     */
    public interface ImageInterceptor {
        boolean intercept(ImageSource.Request request, String url, Bitmap bitmap, Drawable drawable, int flags);
    }

    private BitmapCache imageCache;
    private Object requestTag;
    private ImageInterceptor interceptor;
    private RetryPolicy retryPolicy;
    private boolean cancelWhenDetached;

    private String url;
    private int defaultResId;
    private boolean loaded;
    private boolean paused;
    private SimpleTarget<Bitmap> target;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean hasImageCacheManager() {
        return imageCache != null;
    }

    public void setImageCacheManager(BitmapCache cache) {
        imageCache = cache;
    }

    /**
     * The owner's tag for this view's loads (a screen gives all its views the same one).
     */
    public void setRequestTag(Object tag) {
        requestTag = tag;
    }

    public void setImageInterceptor(ImageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setRetryPolicy(RetryPolicy policy) {
        retryPolicy = policy;
    }

    public void setCancelLoadingWhenDetachedFromWindow(boolean cancel) {
        cancelWhenDetached = cancel;
    }

    /**
     * Shows the default picture and loads the URL in its place.
     */
    public void loadImage(String url, int defaultResId) {
        cancel();
        this.url = url;
        this.defaultResId = defaultResId;
        loaded = false;
        start();
    }

    /**
     * Stops a load that is under way; resume starts it again.
     */
    @Override
    public void pause() {
        paused = true;
        cancel();
    }

    @Override
    public void resume() {
        paused = false;
        if (!loaded && target == null) {
            start();
        }
    }

    /**
     * Stops loading and forgets the URL.
     */
    public void release() {
        cancel();
        url = null;
        loaded = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cancelWhenDetached) {
            cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cancelWhenDetached && !paused && !loaded && target == null) {
            start();
        }
    }

    private void start() {
        if (url == null) {
            return;
        }
        final String loadUrl = url;
        Bitmap cached = imageCache == null ? null : imageCache.getBitmap(loadUrl);
        if (cached != null) {
            show(new ImageSource.Request(new Runnable() {
                @Override
                public void run() {
                }
            }), loadUrl, cached);
            return;
        }
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (paused) {
            return;
        }
        final SimpleTarget<Bitmap> loadTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (target != this) {
                    return;
                }
                if (imageCache != null) {
                    imageCache.putBitmap(loadUrl, bitmap);
                }
                show(requestFor(this), loadUrl, bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (target != this) {
                    return;
                }
                target = null;
                if (retryPolicy != null) {
                    try {
                        retryPolicy.retry(new VolleyError(e));
                        start();
                        return;
                    } catch (VolleyError exhausted) {
                        // No retries left.
                    }
                }
                if (interceptor == null
                        || !interceptor.intercept(requestFor(this), loadUrl, null, errorDrawable, FLAG_FAILED)) {
                    if (defaultResId != 0) {
                        setImageResource(defaultResId);
                    }
                }
            }
        };
        target = loadTarget;
        if (interceptor != null) {
            interceptor.intercept(requestFor(loadTarget), loadUrl, null, null, FLAG_LOADING);
        }
        Glide.with(getContext().getApplicationContext()).load(loadUrl).asBitmap().into(loadTarget);
    }

    private ImageSource.Request requestFor(final SimpleTarget<Bitmap> loadTarget) {
        return new ImageSource.Request(new Runnable() {
            @Override
            public void run() {
                if (target == loadTarget) {
                    target = null;
                }
            }
        });
    }

    private void show(ImageSource.Request request, String loadUrl, Bitmap bitmap) {
        loaded = true;
        if (interceptor == null || !interceptor.intercept(request, loadUrl, bitmap, null, FLAG_LOADED)) {
            setImageBitmap(bitmap);
        }
        // The picture is on screen: the load must not be cleared (Glide would take the bitmap
        // back), so the view lets go of it.
        request.finish();
    }

    private void cancel() {
        if (target != null) {
            SimpleTarget<Bitmap> old = target;
            target = null;
            Glide.clear(old);
        }
    }
}
