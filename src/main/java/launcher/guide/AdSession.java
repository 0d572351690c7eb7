/*
 * Tracks one interstitial placement: it holds at most one ad object, starts a load only when no
 * usable ad is held and none is loading, and reports results to a single AdSessionListener. Load
 * start and finish times are kept so callers can read the load duration. The listener has to be
 * set before loadInterstitial, or the immediate re-delivery of an already usable ad is lost.
 */
package launcher.guide;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public class AdSession {
    private Object tag;
    private AdSessionListener listener;
    private String placementId;
    private InterstitialAd ad;
    private long startTime;
    private long endTime;

    /**
     * Installed on each new ad before it loads. It stamps the end time so getLoadDuration works,
     * then reports with flag true to mark a result from a finished load.
     */
    private InterstitialAdCallback adCallback = new InterstitialAdCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            endTime = SystemClock.elapsedRealtime();
            AdSession.this.ad = ad;
            if (listener != null) {
                listener.onAdLoaded(AdSession.this.ad, placementId, true);
            }
        }

        // A feed result counts as a failed interstitial: the held ad is kept, but the listener
        // gets onAdFailed with the feed's event name.
        @Override
        public void onFeedLoaded(NativeAd feed) {
            endTime = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onAdFailed(feed.eventName, placementId, true);
            }
        }
    };

    public AdSession(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Sets the listener of this session.
     */
    public void setListener(AdSessionListener listener) {
        this.listener = listener;
    }

    /**
     * Load a new interstitial ad to feed this request.
     */
    public boolean loadInterstitial(Context context) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        // A usable ad is handed back at once with flag false and no new load starts, so the call
        // returns false even though the listener received an ad.
        if (isAdValid()) {
            if (listener != null) {
                listener.onAdLoaded(ad, placementId, false);
            }
            return false;
        }

        if (isLoading()) {
            return false;
        }

        // The previous ad, unusable at this point, is detached and destroyed and both timestamps
        // are cleared before the new load starts.
        destroyAd(ad);
        startTime = endTime = 0;

        releaseAd();
        startTime = SystemClock.elapsedRealtime();

        // A null result leaves no ad held with the start time still set, and the call returns
        // false.
        ad = AdLoader.loadInterstitialAd(context, placementId);
        if (ad == null) {
            return false;
        }

        // The callback is attached before load() so the result reaches this session.
        ad.setListener(adCallback);
        ad.load();

        return true;
    }

    /**
     * Gets the loaded interstitial ad.
     * @return null if no ad is loaded.
     */
    public InterstitialAd getReadyAd() {
        if (isAdValid()) {
            return ad;
        }
        return null;
    }

    public boolean isAdValid() {
        return isAdUsable(this.ad);
    }

    public static void destroyAd(InterstitialAd ad) {
        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }
    }

    private void releaseAd() {
        if (ad != null) {
            ad.setListener(null);
            ad.cancelLoad();
        }
    }

    /**
     * Usable means present, not expired, not destroyed and not yet shown, so a shown ad forces a
     * fresh load on the next request.
     */
    public static boolean isAdUsable(InterstitialAd ad) {
        return ad != null && !ad.isExpired() && !ad.isDestroyed() &&!ad.isShown();
    }

    private boolean isLoading() {
        return ad != null && ad.isLoading();
    }

    /**
     * Sets the tag of this session.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Gets the start timestamp of ads. 0 means not attempted to load ad, and the
     * unit is millisecond.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Gets the end timestamp of ads. 0 means no load has finished, and the
     * unit is millisecond.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Example: start 1000 and end 1450 give 450; a missing timestamp or an end not after the start
     * gives -1.
     */
    public long getLoadDuration() {
        long start = getStartTime();
        long end = getEndTime();

        if (start <= 0 || end <= 0 || end <= start) {
            return -1;
        }

        return end - start;
    }

    public interface AdSessionListener {

        void onAdLoaded(InterstitialAd ad, String placementId, boolean fromCache);

        void onAdFailed(String event, String placementId, boolean fromCache);
    }
}
