/*
 * Shows a native ad inside a folder's frame container, driven by folder open and close calls. Both
 * calls post delayed messages to a main-thread handler that take an already cached ad and, if that
 * event's placement switch is on, request a fresh one; a loaded ad then posts a show message. The
 * handler and showAd drop work when the context's activity is no longer alive. Showing inflates
 * the ad layout once, binds the ad's views and callbacks, and reports shown, click and impression
 * events under one scenario id.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

public class FolderPromotionAd extends AdManager.NativeListener {
    private FrameLayout container;
    private Context context;
    private NativeAdData folderAd;
    private View adView;
    /**
     * Message 1 requests an ad, 2 shows the current ad and 3 takes one from the ad cache; all run
     * on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Activity activity = SafeHandler.findActivity(context);
            if (null != activity && !SafeHandler.isActivityAlive(activity)) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    loadAd();
                    break;
                }
                case 2: {
                    showAd();
                    break;
                }
                case 3: {
                    fetchAd();
                    break;
                }
            }
        }
    };
    /**
     * Set on folder open and cleared on close; showAd does nothing while false, so an ad loading
     * after close stays hidden.
     */
    private boolean visible;

    public FolderPromotionAd(final FrameLayout container) {
        this.container = container;
        context = container.getContext();
    }

    private void fetchAd() {
        if (!AdConfig.isAnyPlacementEnabled()) {
            return;
        }
        String adPlacement = "EL-FolderBtm-Native-0021";
        folderAd  = AdManager.getInstance().getNativeAd(adPlacement);
        // A valid cached ad goes through the same path as a freshly loaded one, which schedules
        // message 2.
        if (NativeAdRequest.isAdValid(folderAd)) {
            onNativeAdLoaded(folderAd);
        }
    }

    public void loadAd() {
        // Skips the request while a valid ad is already held.
        if (NativeAdRequest.isAdValid(folderAd)) {
            return;
        }
        String adPlacement = "EL-FolderBtm-Native-0021";

        AdManager.getInstance().setNativeListener(this, adPlacement);

        // A false preload result is recorded as a miss before the request itself is recorded and
        // made.
        if (!AdManager.getInstance().preloadNativeAd(adPlacement)) {
            ScenarioEventTracker.trackAdMiss(context, 307).send();
        }
        ScenarioEventTracker.trackRequested(context, 307).send();
        AdManager.getInstance().requestNativeAd(adPlacement);
    }

    private void showAd() {
        Activity activity = SafeHandler.findActivity(context);
        if (null != activity && !SafeHandler.isActivityAlive(activity)) {
            return;
        }
        if (!NativeAdRequest.isAdValid(folderAd)) {
            return;
        }
        if (!visible) {
            return;
        }
        // The layout is inflated and attached only the first time; later calls rebind the same
        // view to the current ad.
        if(adView == null) {
            adView = LayoutInflater.from(context).inflate(R.layout
                    .folder_promotion_ad_layout, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(adView, layoutParams);
        }
            bindAdView(adView, folderAd);
            ScenarioEventTracker.trackShown(context, 307, folderAd.getAdSource
                    ()).send();

            container.setVisibility(View.VISIBLE);
    }

    private void bindAdView(final View adView, final NativeAdData ad) {
        TextView adTitle = (TextView) adView.findViewById(R.id.ad_title);

        TextView description = (TextView) adView.findViewById(R.id.ad_description);

        TextView callToAction = (TextView) adView.findViewById(R.id.ad_button);

        NativeAdRequest.bindAdViews(ad, adTitle, callToAction, description);

        final NativeViewBinder binder = new NativeViewBinder.Builder(adView).setIconId(R.id
                .ad_icon).setAdChoiceId(R.id.ad_choice).setTitleId(R.id.ad_title).setDescId(R.id.ad_description).setActionId(R.id
                .ad_button).build();
        // Click and impression callbacks report under the same scenario id along with the ad's
        // source.
        ad.setEventListener(new NativeAdData.EventListener() {
            @Override
            public void onAdClicked() {
                ScenarioEventTracker.trackClicked(context,
                        307, ad.getAdSource()).send();
            }

            @Override
            public void onAdShown() {
                ScenarioEventTracker.trackImpression(context,
                        307, ad.getAdSource()).send();
            }
        });
        ad.bindViews(binder);
    }

    public void onFolderOpened() {
        ScenarioEventTracker.begin(AppContextHolder.getContext(), 307).send();
        visible = true;
        if (null != handler) {
            // Removing pending messages first collapses rapid open and close calls into one fetch
            // 400 ms after the last call.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 400);
        }
        if (AdConfig.isPlacement12Enabled()) {
            if (null != handler) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 400);
            }
        }
    }

    public void onFolderClosed() {
        ScenarioEventTracker.finish(context, 307).send();
        visible = false;
        if (null != handler) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 400);
        }
        if (AdConfig.isPlacement13Enabled()) {
            if (null != handler) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 400);
            }
        }
        // The container hides at once while the delayed fetch and request still run; their result
        // stays hidden because visible is now false.
        hideAd();
    }

    @Override
    public void onNativeAdLoaded(NativeAdData ad) {
        super.onNativeAdLoaded(ad);
        folderAd = ad;
        if (null != handler) {
            // Clearing a queued show before sending keeps at most one show message pending.
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    public void hideAd() {
        if (null != handler) {
            // Cancels a pending show so it cannot re-display the container after hiding.
            handler.removeMessages(2);
        }
        if(null != container) {
            container.setVisibility(View.GONE);
        }
        if (null == adView) {
            return;
        }
        // The held ad is released only once it is no longer valid; a still-valid ad is kept for
        // the next open.
        if (null != folderAd && !NativeAdRequest.isAdValid(folderAd)) {
            folderAd.setEventListener((NativeAdData.EventListener) null);
            folderAd.unregisterView(adView);
            folderAd.destroy();
            folderAd = null;
        }
    }

}
