/*
 * Shows one full-screen preview image from a URL as a pager page, with a spinner while it loads
 * and a retry view on failure. The URL comes from newInstance's arguments; onCreateView wires the
 * views and an image interceptor, then starts the first load through initViewOnce. The interceptor
 * only toggles the spinner and retry views from the load state bits. Hiding the page releases the
 * image, and showing it again reloads it.
 */
package launcher.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.uma.graphics.view.RemoteImageView;

public class PreviewImageFragment extends VisibilityFragment implements View.OnClickListener {
    private RemoteImageView imageView;

    private String previewUrl;

    private View loadingView;
    private View retryView;
    /**
     * True after a hide released the image, so the next show reloads it once.
     */
    private boolean releasedWhileHidden;

    public static PreviewImageFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("bundle_preview_url", url);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is empty, which initViewOnce answers with the default
        // wallpaper.
        previewUrl = getArguments() != null ? getArguments().getString("bundle_preview_url") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.ResourceLayouts.app_preview_fragment, container, false);
        loadingView = view.findViewById(AppResources.ResourceIds.loading_view);
        retryView = view.findViewById(AppResources.ResourceIds.loading_retry);
        retryView.setOnClickListener(this);
        imageView = (RemoteImageView) view.findViewById(AppResources.ResourceIds.app_image_view);
        if (!imageView.hasImageCacheManager()) {
            imageView.setImageCacheManager(BitmapCacheHolder.getBitmapCache());
        }
        // Pending loads stop when the view leaves the window.
        imageView.setCancelLoadingWhenDetachedFromWindow(true);
        imageView.setImageInterceptor(new RemoteImageView.ImageInterceptor() {
            @Override
            public boolean intercept(ImageSource.Request dataSource, String url, Bitmap bitmap, Drawable drawable, int state) {
                // Bit 1 in state hides both views; with neither bit 1 nor bit 4 the spinner hides
                // and retry shows; bit 4 alone leaves both as they are.
                if (BitFlagUtils.hasFlag(state, 1)) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (retryView != null) {
                        retryView.setVisibility(View.GONE);
                    }
                } else if (!BitFlagUtils.hasFlag(state, 4)) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }

                    if (retryView != null) {
                        retryView.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        initViewOnce();
        return view;
    }

    /**
     * The spinner is shown before the load so the interceptor can hide it; an empty URL sets the
     * default image and leaves the spinner untouched.
     */
    private void initViewOnce() {
        if (!TextUtils.isEmpty(previewUrl)) {
            loadingView.setVisibility(View.VISIBLE);
            imageView.loadImage(previewUrl, AppResources.Drawables.wallpaper_default);
        } else {
            imageView.setImageResource(AppResources.Drawables.wallpaper_default);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry hides itself and starts the same load again.
        if (v.getId() == AppResources.ResourceIds.loading_retry) {
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            initViewOnce();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageView is null when onCreateView never ran.
        if (imageView != null) {
            imageView.release();
        }
    }

    @Override
    protected void setVisibleState(boolean shown) {
        super.setVisibleState(shown);
        // Runs the same call as onDestroy whenever the page is hidden. The image loads again
        // through initViewOnce when the page is shown again, or from onCreateView or retry.
        if (!shown && imageView != null) {
            imageView.release();
            releasedWhileHidden = true;
        } else if (shown && releasedWhileHidden && imageView != null) {
            releasedWhileHidden = false;
            initViewOnce();
        }
    }
}
