/*
 * Shows a horizontal strip of remote screenshots. setImageUrls copies a URL list, and loadImages
 * rebuilds one hidden item view per URL; each item is sized and revealed only once its bitmap
 * arrives. pauseImages and resumeImages forward to every item's RemoteImageView. The load
 * interceptor also reads mPause, so bitmaps that land while paused neither resize nor reveal
 * items. The callback is read lazily and hears of each revealed image and each tapped item.
 * setRequestTag must come before loadImages, because the tag is read while items are built.
 */
package com.pribetix.refactor.market.ui.preview;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import launcher.guide.BitFlagUtils;
import launcher.guide.BitmapCacheHolder;
import launcher.guide.ImageSource;
import launcher.guide.R;
import launcher.guide.ScreenUtils2;

import org.uma.graphics.view.RemoteImageView;

public class AppPreviewImageContainer extends LinearLayout {
    private ArrayList<String> mUrls = new ArrayList<>();
    private OnPreviewContainerCallback mCallback;
    private int mItemHeight;
    private int mItemSpacing;
    private Object mTag;
    private boolean mPause;

    public AppPreviewImageContainer(Context context) {
        super(context);
        init();
    }

    public AppPreviewImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnPreviewContainerCallback(OnPreviewContainerCallback callback) {
        mCallback = callback;
    }

    public void setRequestTag(Object tag) {
        mTag = tag;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        // This fixed item height is the basis from which the interceptor below scales each image's
        // width.
        mItemHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.app_plus__app_preview_container_height);
        // This gap goes to the right of every item except the last.
        mItemSpacing = ScreenUtils2.dpToPx(getContext(), 5.0f);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setLayoutTransitionEnable(boolean isEnable) {
        // Only CHANGING is animated, so layout changes such as an item growing after its bitmap
        // arrives animate, while adds and removals do not. Passing false leaves any existing
        // transition in place.
        if (isEnable && Build.VERSION.SDK_INT >= 16) {
            LayoutTransition transition = new LayoutTransition();
            transition.disableTransitionType(LayoutTransition.APPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGING);
            transition.disableTransitionType(LayoutTransition.DISAPPEARING);
            setLayoutTransition(transition);
        }
    }

    public void setImageUrls(ArrayList<String> urls) {
        // The URLs are copied into this container's own list, so later changes to the caller's
        // list do not reach it.
        mUrls.clear();
        mUrls.addAll(urls);
    }

    public void loadImages() {
        if (mUrls == null || mUrls.isEmpty()) {
            return;
        }
        // Loading clears the pause flag and resumeImages does not, so after pauseImages only this
        // call lets the interceptor resize and reveal items again.
        mPause = false;
        // Existing items are discarded, so each call rebuilds every item from the current list.
        removeAllViews();
        int size = mUrls.size();
        for (int i = 0; i < size; i++) {
            View view = createItemView(i, mUrls.get(i));
            addView(view);
        }
    }

    public void pauseImages() {
        // The flag is set before the views are paused, so bitmaps that land afterwards are not
        // used to reveal items.
        mPause = true;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                RemoteImageView imageView = (RemoteImageView) childView.findViewById(R.id.app_image_view);
                if (imageView != null) {
                    imageView.pause();
                }
            }
        }
    }

    public void resumeImages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                RemoteImageView imageView = (RemoteImageView) childView.findViewById(R.id.app_image_view);
                if (imageView != null) {
                    imageView.resume();
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private View createItemView(final int position, String url) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.app_plus_app_screenshot_item, null);
        // Items stay GONE until the interceptor sees a usable bitmap, so an entry whose image
        // never loads takes no space.
        itemView.setVisibility(View.GONE);
        final RemoteImageView imageView = (RemoteImageView) itemView.findViewById(R.id.app_image_view);
        // The shared bitmap cache is attached only when the view has no cache manager of its own.
        if (!imageView.hasImageCacheManager()) {
            imageView.setImageCacheManager(BitmapCacheHolder.getBitmapCache());
        }
        if (mTag != null) {
            imageView.setRequestTag(mTag);
        }
        itemView.setTag(url);
        imageView.setImageInterceptor(new RemoteImageView.ImageInterceptor() {
            @Override
            public boolean intercept(ImageSource.Request request, String url, Bitmap bitmap, Drawable drawable, int flags) {
                // The interceptor acts only when flag bit 1 is set, the container is not paused,
                // and the bitmap exists and is not recycled.
                boolean shouldFadeIn = BitFlagUtils.hasFlag(flags, 1);
                if (shouldFadeIn && !mPause && bitmap != null && !bitmap.isRecycled()) {
                    if (getContext() == null) {
                        return false;
                    }
                    int imgWidth = bitmap.getWidth();
                    int imgHeight = bitmap.getHeight();
                    // Width keeps the aspect ratio at the fixed height and is capped at screen
                    // width. With height 300 and a 600x400 bitmap, ratio 0.75 gives width 450.
                    float ratio = (float) mItemHeight / imgHeight;
                    int width = (int) (imgWidth * ratio);
                    int containerWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    width = Math.min(width, containerWidth);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, mItemHeight);
                    // position is the index captured when the item was built, and it is compared
                    // with the current list size, so only the last item gets no right margin.
                    if (position < mUrls.size() - 1) {
                        params.rightMargin = mItemSpacing;
                    }
                    imageView.setLayoutParams(params);
                    if (itemView != null && itemView.getVisibility() != View.VISIBLE) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                    if (mCallback != null) {
                        mCallback.onImageLoaded(url);
                    }
                }
                // It returns false in every case, including after resizing.
                return false;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(url, R.drawable.wallpaper_default);
        } else {
            imageView.setImageResource(R.drawable.wallpaper_default);
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Reports the index this item had when loadImages built it.
                    mCallback.onItemClick(v, position);
                }
            }
        });
        return itemView;
    }

    public interface OnPreviewContainerCallback {
        void onImageLoaded(String url);

        void onItemClick(View view, int position);
    }
}
