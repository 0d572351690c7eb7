/*
 * Holds one placement's cache of native ads and starts loads to top it up. requestAds serves from
 * the cache when enough valid ads are held. Otherwise it starts a SingleAdRequest for one missing
 * ad or a MultiAdRequest for more. Those call back through the AdResultListener methods, which
 * append ads, stamp the end time and notify the NativeAdListener. Every read of the cache first
 * prunes invalid ads and destroys them.
 */
package launcher.guide;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdRequest implements AdResultListener {

    private String placementId;
    private Object tag;
    private SingleAdRequest singleRequest;
    private NativeAdListener listener;
    private MultiAdRequest multiRequest;
    /**
     * Cached ads in load order; index 0 is what getFirstAd returns, and invalid entries are
     * destroyed and removed whenever the cache is read.
     */
    private List<NativeAdData> ads = new ArrayList();
    /**
     * Size the caller asked for on the last started load; onAdsLoaded uses it to choose between
     * the single-ad and list callbacks.
     */
    private int requestCount;
    private long startTime;
    private long endTime;

    NativeAdRequest(String placementId) {
        this.placementId = placementId;
    }

    /**
     * @return whether this contains one cached ad at least.
     */
    public boolean hasAd() {
        return hasAdCount(1);
    }

    /**
     * Prunes first, so this both answers the question and destroys any invalid cached ads; a count
     * of 0 or less is always true.
     */
    public boolean hasAdCount(int c) {
        removeExpiredAds();
        return this.ads != null && this.ads.size() >= c;
    }

    public NativeAdData getFirstAd() {
        return this.hasAd()?this.ads.get(0):null;
    }

    /**
     * Returns a new list of the first count ads, or null when fewer are cached; for example, with
     * 3 valid ads getAds(2) gives the first two and getAds(4) gives null.
     */
    public List<NativeAdData> getAds(int count) {
        if (!this.hasAdCount(count)) {
            return null;
        } else {
            ArrayList adList = new ArrayList();

            for(int i = 0; i < count && i < this.ads.size(); ++i) {
                adList.add(this.ads.get(i));
            }

            return adList;
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the cache.
     */
    public List<NativeAdData> getAdList() {
        this.removeExpiredAds();
        return this.ads;
    }

    public int getAdCount() {
        List adList = this.getAdList();
        return adList == null?0:adList.size();
    }

    public void removeExpiredAds() {
        if (this.ads != null && this.ads.size() >= 1) {
            Iterator iterator = this.ads.iterator();

            while(iterator.hasNext()) {
                NativeAdData ad = (NativeAdData)iterator.next();
                // Each invalid ad is destroyed before removal, with no view to unregister.
                if (!isAdValid(ad)) {
                    attachAdView(ad, (View)null);
                    iterator.remove();
                }
            }

        }
    }

    /**
     * The placementId argument drives the load, while listener callbacks use the stored one;
     * AdManager passes the same value for both.
     */
    public boolean requestAds(String placementId, int count) {
        if (this.hasAdCount(count)) {
            if (this.listener != null) {
                // A count of 1 delivers a single ad and any other count a list, both with flag
                // false, and the call returns false since nothing was loaded.
                if (count == 1) {
                    this.listener.onAdLoaded(this.getFirstAd(), this.placementId, false);
                } else {
                    this.listener.onAdListLoaded(this.getAds(count), this.placementId, false);
                }
            }

            return false;
        } else {
            // Timestamps are cleared here, before the in-progress check, so getLoadDuration gives
            // -1 until a load finishes after a new start time.
            long duration = 0;
            this.endTime = duration;
            this.startTime = duration;
            if (this.isRequesting()) {
                return false;
            } else {
                // Reached only when nothing is loading, so this releases finished loaders before a
                // new one starts.
                this.cancelRequests();
                this.startTime = SystemClock.elapsedRealtime();
                // Only the shortfall is requested: count 3 with 1 valid cached ad asks for 2,
                // which goes to MultiAdRequest, while count 1 with none cached asks for 1 through
                // SingleAdRequest.
                boolean success = this.startRequest(placementId, count - this.getAdCount());
                // Records the full size the caller asked for, not the shortfall, for onAdsLoaded.
                this.requestCount = count;
                return success;
            }
        }
    }

    /**
     * Loaders are created lazily and reused; a count below 1 starts nothing and returns false.
     */
    boolean startRequest(String placementId, int count) {
        if (count < 1) {
            return false;
        } else if (count == 1) {
            if (this.singleRequest == null) {
                this.singleRequest = new SingleAdRequest(this);
            }

            return this.singleRequest.requestAd(placementId, 1);
        } else {
            if (this.multiRequest == null) {
                this.multiRequest = new MultiAdRequest(this);
            }

            return this.multiRequest.requestAds(placementId, count);
        }
    }

    /**
     * An ad stays usable only until it expires, is destroyed, or has been shown or clicked.
     */
    public static boolean isAdValid(NativeAdData nativeAd) {
        return nativeAd != null && !nativeAd.isExpired() && !nativeAd.isDestroyed() && !nativeAd.isImpressed() && !nativeAd.isClicked();
    }

    /**
     * Invalid ads are pruned before the new ones are appended; a null list changes nothing, not
     * even the end time.
     */
    @Override
    public void onAdsLoaded(List<NativeAdData> adList) {
        this.removeExpiredAds();
        if (adList != null) {
            this.ads.addAll(adList);
            this.endTime = SystemClock.elapsedRealtime();
            if (this.listener != null) {
                // For a single-ad request the listener receives the first cached ad, which can be
                // an older ad rather than the one just loaded.
                if (this.requestCount == 1) {
                    this.listener.onAdLoaded(this.getFirstAd(), this.placementId, true);
                } else {
                    List ads = this.getAds(this.requestCount);
                    // When fewer valid ads are held than requested, for example 2 of 3, the whole
                    // cache is passed instead of null.
                    if (ads == null) {
                        ads = this.ads;
                    }

                    this.listener.onAdListLoaded(ads, this.placementId, true);
                }
            }

        }
    }

    /**
     * A feed result adds nothing to the cache but still stamps the end time and reaches the
     * listener with flag true.
     */
    @Override
    public void onFeedLoaded(NativeAd feed) {
        this.removeExpiredAds();
        this.endTime = SystemClock.elapsedRealtime();
        if (this.listener != null) {
            this.listener.onFeedAdLoaded(feed, this.placementId, true);
        }

    }

    private boolean isRequesting() {
        return this.singleRequest != null && this.singleRequest.isRequesting() || this.multiRequest != null && this.multiRequest.isRequesting();
    }

    private void cancelRequests() {
        if (this.singleRequest != null) {
            this.singleRequest.cancel();
        }

        if (this.multiRequest != null) {
            this.multiRequest.cancel();
        }

    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Same rule as in AdSession: any unset time, or an end not after the start, gives -1.
     */
    public long getLoadDuration() {
        long start = this.getStartTime();
        long end = this.getEndTime();
        return start > 0L && end > 0L && end > start?end - start:-1L;
    }

    /**
     * ad must be non-null since its description is read unconditionally; null views are skipped.
     */
    public static void bindAdViews(NativeAdData ad, TextView titleView, TextView detailView, TextView actionView) {
        if (titleView != null) {
            titleView.setText(ad.getTitle());
        }

        String detailContent = ad.getDescription();
        if (detailView != null && !TextUtils.isEmpty(detailContent)) {
            // Without a description, the detail view keeps its current visibility and text.
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(detailContent);
        }

        if (actionView != null) {
            actionView.setText(ad.getCallToAction());
        }

    }

    /**
     * Clears the ad's event listener, unregisters the given view if any, then destroys the ad; a
     * null ad is ignored.
     */
    public static void attachAdView(NativeAdData ad, View adView) {
        if (ad != null) {
            ad.setEventListener(null);
            if (adView != null) {
                ad.unregisterView(adView);
            }

            ad.destroy();
        }

    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    interface NativeAdListener {

        void onAdListLoaded(List<NativeAdData> adList, String placementId, boolean fromCache);

        void onFeedAdLoaded(NativeAd feed, String placementId, boolean fromCache);

        void onAdLoaded(NativeAdData nativeAd, String placementId, boolean fromCache);
    }
}
