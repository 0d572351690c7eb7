/*
 * Shows a native ad bar at the bottom of a FrameLayout and slides it in and out. show() registers
 * a load listener for the "EL-AllappsBtm-Native-0004" placement and then requests an ad. When the
 * ad arrives, the listener inflates the bar, adds it to the container with margins, binds the ad's
 * views and reports load, show and click events. slideIn() and slideOut() animate translationY
 * between an off-screen position and the resting position. The visible flag carries the last
 * requested state, so a bar that loads later starts shown or hidden to match. release() detaches
 * the bar and unregisters the listener.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * 广告栏控制器
 */

public class AdBarController {
    private FrameLayout container;
    private View adBarView;
    private NativeAdData nativeAd;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private int bottomMargin;
    private int sideMargin;
    private int hideHeight;
    private int showHeight;
    /**
     * Holds the requested state, not the bar's actual visibility. show(), slideIn() and slideOut()
     * set it even when no bar exists, and the load callback reads it to choose VISIBLE or GONE for
     * a new bar.
     */
    private boolean visible;

    public AdBarController(FrameLayout container) {
        this.container = container;
        if (this.container != null) {
            Context context = this.container.getContext();
            // With a null container these margins stay 0 and show() returns at once, so no bar is
            // ever created.
            this.bottomMargin = ScreenUtils2.dpToPx(context, 12.0F);
            this.sideMargin = ScreenUtils2.dpToPx(context, 36.0F);
        }
    }

    public void show() {
        if (this.container == null || this.container.getVisibility() != View.VISIBLE) {
            return;
        }

        // Clear previous AdView first
        this.container.removeView(this.adBarView);
        // Set before the request so a newly loaded bar starts visible, unless slideOut() runs
        // while the ad is still loading.
        this.visible = true;

        // Request Ad
        AdManager.getInstance().setNativeListener(new AdManager.NativeListener() {
            @Override
            public void onNativeAdLoaded(final NativeAdData ad) {
                super.onNativeAdLoaded(ad);
                nativeAd = ad;

                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                // Each load replaces adBarView, so the slide methods find a new animator target
                // and rebuild their animators.
                AdBarController.this.adBarView = inflater.inflate(R.layout.common_ad_bar, null);

                final TextView titleTv = (TextView) adBarView.findViewById(R.id.ad_bar_title);
                final TextView descriptionTv = (TextView) adBarView.findViewById(R.id.ad_bar_des);
                final TextView actionTv = (TextView) adBarView.findViewById(R.id.ad_bar_action);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = bottomMargin;
                lp.leftMargin = sideMargin;
                lp.rightMargin = sideMargin;
                container.addView(adBarView, lp);

                adBarView.setVisibility(visible ? View.VISIBLE : View.GONE);

                NativeAdRequest.bindAdViews(ad, titleTv, actionTv, descriptionTv);
                final NativeViewBinder adViewBinder = new NativeViewBinder.Builder(adBarView)
                        .setTitleId(R.id.ad_bar_title)
                        .setDescId(R.id.ad_bar_des)
                        .setIconId(R.id.ad_bar_icon)
                        .setActionId(R.id.ad_bar_action)
                        .setAdChoiceId(R.id.ad_choice)
                        .build();
                ScenarioEventTracker.trackLoaded(container.getContext(),
                        304, ad.getSource()).send();
                // Registered before bindViews below, so show and click events from the bound views
                // are reported with the same id and ad source as the load event.
                ad.setEventListener(new NativeAdData.EventListener() {
                    @Override
                    public void onAdShown() {
                        ScenarioEventTracker.trackShown(container.getContext(),
                                304, ad.getSource()).send();
                    }

                    @Override
                    public void onAdClicked() {
                        ScenarioEventTracker.trackClicked(container.getContext(),
                                304, ad.getSource()).send();
                    }
                });
                ad.bindViews(adViewBinder);
            }

        }, "EL-AllappsBtm-Native-0004");
        // The request event is sent only when requestNativeAd returns true; the listener stays
        // registered either way.
        if (AdManager.getInstance().requestNativeAd("EL-AllappsBtm-Native-0004")) {
            ScenarioEventTracker.trackRequested(AppContextHolder.getContext(),
                    304).send();
        }
    }

    /**
     * Show ad bar using animation
     */
    public void slideIn() {
        // Without a bar, or with one already showing, only the flag changes; a bar loaded later
        // reads it in the load callback.
        if (this.adBarView == null || this.adBarView.getVisibility() == View.VISIBLE) {
            this.visible = true;
            return;
        }

        this.visible = true;
        // Built on first use or for a new view, then rebuilt only for a new non-zero height, so a
        // zero measurement before layout keeps the old animator. Example: a 60 px bar with a 36 px
        // margin at density 3 starts 96 px down.
        if (this.showAnimator == null || this.showAnimator.getTarget() != adBarView
                || this.showHeight != adBarView.getMeasuredHeight() &&
                adBarView.getMeasuredHeight() > 0) {
            this.showHeight = adBarView.getMeasuredHeight();
            this.showAnimator = ObjectAnimator.ofFloat(adBarView,
                    "translationY", this.showHeight + this.bottomMargin, 0);
            this.showAnimator.setDuration(400);
            this.showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    adBarView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Ending a running hide fires its end listener, which sets the bar GONE. The show
        // animator's start listener then sets it VISIBLE again, so this order leaves the bar
        // visible.
        if (this.hideAnimator != null && this.hideAnimator.isStarted()) {
            this.hideAnimator.end();
        }
        if (!this.showAnimator.isStarted()) {
            this.showAnimator.start();
        }
    }

    /**
     * Hide ad bar using animation
     */
    public void slideOut() {
        // This mirrors slideIn(): with no bar, or with one already GONE, only the requested state
        // changes.
        if (this.adBarView == null || this.adBarView.getVisibility() == View.GONE) {
            this.visible = false;
            return;
        }
        this.visible = false;
        // Uses the same rebuild rule as slideIn(). The hide runs from rest down to the height plus
        // the bottom margin; for example, a 48 px bar with a 12 dp margin at density 2 ends 72 px
        // down.
        if (this.hideAnimator == null || this.hideAnimator.getTarget() != adBarView
                || this.hideHeight != adBarView.getMeasuredHeight() &&
                adBarView.getMeasuredHeight() > 0) {
            this.hideHeight = adBarView.getMeasuredHeight();
            this.hideAnimator = ObjectAnimator.ofFloat(adBarView,
                    "translationY", 0, this.hideHeight + this.bottomMargin);
            this.hideAnimator.setDuration(400);
            this.hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (adBarView != null) {
                        adBarView.setVisibility(View.GONE);
                    }
                }

            });
        }
        // A running show is ended first so it stops writing translationY while the hide animates
        // the same property.
        if (this.showAnimator != null && this.showAnimator.isStarted()) {
            this.showAnimator.end();
        }
        if(!this.hideAnimator.isStarted()) {
            this.hideAnimator.start();
        }
    }

    /**
     * True only after a load callback has run and until release() clears the bar; release() does
     * not clear nativeAd.
     */
    public boolean isAdReady() {
        return this.adBarView != null && this.nativeAd != null;
    }

    public void release() {
        if (this.container != null) {
            // All of this runs only with a non-null container. Afterwards adBarView is null, so
            // the slide calls only update the flag until show() loads a new bar.
            this.container.removeView(this.adBarView);
            AdManager.getInstance().removeNativeListener("EL-AllappsBtm-Native-0004");
            NativeAdRequest.attachAdView(nativeAd, adBarView);
            adBarView = null;
        }
    }
}
