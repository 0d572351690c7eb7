package com.bellara.project_xal.launcher.stark.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import launcher.guide.NativeAdData;
import launcher.guide.NativeViewBinder;

/**
 * The card that shows one native ad on the booster's result. It stays hidden until an ad is set;
 * with no ad SDK none ever is.
 */
public class NativeLandingCardView extends FrameLayout {

    public NativeLandingCardView(Context context) {
        super(context);
    }

    public NativeLandingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the ad fill this card's views and shows the card.
     */
    public void setNativeAd(NativeAdData ad) {
        ad.bindViews(new NativeViewBinder.Builder(this).build());
        setVisibility(VISIBLE);
    }
}
