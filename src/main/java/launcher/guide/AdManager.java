/*
 * Keeps one native ad request and one interstitial session per placement id, and routes their
 * results to per-placement listeners. Callers start loads through requestNativeAdWithTag or
 * requestInterstitialAdWithTag. Each installs a shared callback on the request. When a result
 * arrives, that callback looks up the timing and the listener by placement id, sends a scenario
 * report for results from a finished load, and then notifies the listener. Cache queries such as
 * isNativeAdAvailable and getNativeAd read the same per-placement requests without starting a
 * load.
 */
package launcher.guide;

import java.util.List;

import androidx.collection.ArrayMap;

/**
 * Native and interstitial ad manager
 */
public class AdManager {
    /**
     * Created lazily by getInstance and never reset, so every caller shares the same maps below.
     */
    private static AdManager instance;

    /**
     * One NativeAdRequest per placement id, created on the first request and reused afterwards so
     * its cached ads persist; this class never removes entries.
     */
    private ArrayMap<String, NativeAdRequest> nativeAds = new ArrayMap<String, NativeAdRequest>();
    /**
     * At most one listener per placement; setNativeListener replaces any earlier one, and results
     * for a placement with no listener are dropped after reporting.
     */
    private ArrayMap<String, NativeListener> nativeListeners = new ArrayMap<String, NativeListener>();
    /**
     * One AdSession per placement id, created on the first interstitial request and reused so a
     * loaded ad stays visible to isInterstitialReady and getInterstitialAd.
     */
    private ArrayMap<String, AdSession> interstitialAds = new ArrayMap<String, AdSession>();
    /**
     * Read by placement id whenever a session reports back; when there is no entry, the result is
     * only reported and not delivered.
     */
    private ArrayMap<String, InterstitialListener> interstitialListeners = new ArrayMap<String, InterstitialListener>();

    private AdManager() {
    }

    /**
     * Shared by every NativeAdRequest. It resolves the request and the listener by placement id
     * when the callback fires, so a listener registered after the request still receives the
     * result.
     */
    private NativeAdRequest.NativeAdListener nativeCallback = new NativeAdRequest.NativeAdListener() {
        // List results go straight to the listener; unlike single ads and feeds, they send no
        // scenario report.
        @Override
        public void onAdListLoaded(List<NativeAdData> adList, String placementId, boolean fromCache) {
            NativeAdRequest ads = getNativeRequest(placementId);
            NativeListener listener = nativeListeners.get(placementId);
            // A request missing from the map gives 0, while a known request without valid
            // timestamps gives -1 from getLoadDuration.
            long duration = ads == null ? 0 : ads.getLoadDuration();
            if (listener != null) {
                listener.onNativeAdList(adList, placementId, duration);
            }
        }

        @Override
        public void onFeedAdLoaded(NativeAd feed, String placementId, boolean fromCache) {
            NativeAdRequest ads = getNativeRequest(placementId);
            NativeListener listener = nativeListeners.get(placementId);
            long duration = ads == null ? 0 : ads.getLoadDuration();

            // The flag is true only when the result comes from a finished load; a cached ad handed
            // back on request arrives with false and is not reported again. Reporting runs even
            // when no listener is set.
            if (fromCache) {
                reportNativeFeed(feed, placementId, duration);
            }

            if (listener != null) {
                listener.onNativeFeed(feed, placementId, duration);
            }
        }

        @Override
        public void onAdLoaded(NativeAdData nativeAd, String placementId, boolean fromCache) {
            NativeAdRequest ads = getNativeRequest(placementId);
            NativeListener listener = nativeListeners.get(placementId);
            long duration = ads == null ? 0 : ads.getLoadDuration();

            if (fromCache) {
                reportNativeAd(nativeAd, placementId, duration);
            }

            if (listener != null) {
                listener.onNativeAd(nativeAd, placementId, duration);
            }
        }
    };

    /**
     * Installed on every AdSession; like the native callback, it resolves timing and listener by
     * placement id at the moment the session reports.
     */
    private AdSession.AdSessionListener interstitialCallback = new AdSession.AdSessionListener() {

        @Override
        public void onAdLoaded(InterstitialAd ad, String placementId, boolean fromCache) {
            AdSession ads = getInterstitialRequest(placementId);
            long duration = ads == null ? 0 : ads.getLoadDuration();

            if (fromCache) {
                reportInterstitialLoaded(ad, placementId, duration);
            }

            InterstitialListener listener = interstitialListeners.get(placementId);
            if (listener != null) {
                listener.onInterstitialLoaded(ad, placementId, duration);
            }
        }

        // Receives the event name of a failed or feed-type result, which is reported and forwarded
        // the same way as a loaded ad.
        @Override
        public void onAdFailed(String event, String placementId, boolean fromCache) {
            AdSession ads = getInterstitialRequest(placementId);
            long duration = ads == null ? 0 : ads.getLoadDuration();

            if (fromCache) {
                reportInterstitialEvent(event, placementId, duration);
            }

            InterstitialListener listener = interstitialListeners.get(placementId);
            if (listener != null) {
                listener.onInterstitialEvent(event, placementId, duration);
            }
        }
    };

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, and
     * the test inside the lock stops a thread that waited from creating a second instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests a single ad with no tag, which also clears any tag left from an earlier call.
     */
    public boolean requestNativeAd(String placementId) {
        return requestNativeAdWithTag(placementId, 1, null);
    }

    /**
     * Request ads with specified tag.
     */
    public boolean requestNativeAdWithTag(String placementId, int count, Object tag) {
        // The request is created once per placement and reused, so ads cached by an earlier call
        // count towards this one.
        NativeAdRequest ads = getNativeRequest(placementId);
        if (ads == null) {
            ads = new NativeAdRequest(placementId);
            nativeAds.put(placementId, ads);
        }
        // Tag and listener are set on each call and before requestAds, because requestAds may call
        // the listener synchronously when the cache already holds enough ads.
        ads.setTag(tag);
        ads.setListener(nativeCallback);
        // Returns true only when a new load was started; false also covers the case where cached
        // ads satisfied the request and the listener was already notified.
        return ads.requestAds(placementId, count);
    }

    /**
     * Checks the cache only; no request is started.
     * @return true if at least one valid ad is cached for the placement.
     */
    public boolean preloadNativeAd(String placementId) {
        return ensureNativeAds(placementId, 1);
    }

    /**
     * @return true if the cached ad of the specified placement is valid and not flagged.
     */
    public boolean isNativeAdAvailable(String placementId) {
        NativeAdRequest request = getNativeRequest(placementId);
        if (request == null) {
            return false;
        }
        NativeAdData ad = request.getFirstAd();
        // getFirstAd prunes invalid ads and returns null when none remain, and isAdValid rejects
        // that null here.
        if (!NativeAdRequest.isAdValid(ad)) {
            return false;
        }
        return !ad.isFlagged();
    }

    /**
     * @return true if the cached ad of the specified placement is valid and flagged.
     */
    public boolean isNativeAdFlagged(String placementId) {
        NativeAdRequest request = getNativeRequest(placementId);
        if (request == null) {
            return false;
        }
        NativeAdData ad = request.getFirstAd();
        if (!NativeAdRequest.isAdValid(ad)) {
            return false;
        }
        return ad.isFlagged();
    }

    /**
     * @return true if at least {@code count} valid ads are cached for the placement.
     */
    public boolean ensureNativeAds(String placementId, int count) {
        // Each check first prunes expired, destroyed, impressed or clicked ads, so the count
        // reflects only usable ads; a count of 0 or less is true for any known placement.
        NativeAdRequest ads = getNativeRequest(placementId);
        return ads != null && ads.hasAdCount(count);
    }

    /**
     * Returns the first valid cached ad without removing it, so repeated calls return the same ad
     * until it becomes invalid.
     */
    public NativeAdData getNativeAd(String placementId) {
        NativeAdRequest ads = getNativeRequest(placementId);
        if (ads != null) {
            return ads.getFirstAd();
        }
        return null;
    }

    public void setNativeListener(NativeListener listener, String placementId) {
        nativeListeners.put(placementId, listener);
    }

    public void removeNativeListener(String placementId) {
        nativeListeners.remove(placementId);
    }

    /**
     * Returns null for a placement that was never requested.
     */
    public NativeAdRequest getNativeRequest(String placementId) {
        return nativeAds.get(placementId);
    }

    /**
     * Static so other code can report an ad directly; ad must be non-null because its source id is
     * read unconditionally.
     */
    public static void reportNativeAd(NativeAdData ad, String placementId, long duration) {
        int scenarioId = ScenarioEventTracker.getScenarioId(placementId);
        // A negative scenario id means the placement is not tracked, and nothing is sent for it.
        if (scenarioId < 0) {
            return ;
        }

        ScenarioEventTracker sourceAdTracker = ScenarioEventTracker.create(AppContextHolder.getContext(), scenarioId, ad.getSourceId(), duration);

        // Each result-page placement maps to a feature and a card or middle position; for example,
        // EL-CleanRes-Mid-Native-0012 sets feature junk_cleaner and position middle_ad.
        if  ("EL-BoosterCleanRes-Native-0005".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("card_ad");
        } else  if ("EL-BoosterCleanRes-Mid-Native-0006".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-NotiCleanRes-Native-0014".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-NotiCleanRes-Mid-Native-0015".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-CleanRes-Native-0011".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-CleanRes-Mid-Native-0012".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-CPUCooCleanRes-Native-0017".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-CPUCooCleanRes-Mid-Native-0018".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-BatteryCleanRes-Native-0008".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-BatteryCleanRes-Mid-Native-0009".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-BoostIcon-Native-0001".equals(placementId)
                || "EL-BoosterNotiRes-Native-0022".equals(placementId)) {
            // These two placements take the feature from the current booster scene and set no
            // position; any other placement is sent with neither set.
            sourceAdTracker.setFeature(BoosterCardHelper.getSceneName());
        }
        // Sent in every case that passed the scenario check, whether or not a mapping matched.
        sourceAdTracker.send();
    }

    /**
     * Uses the same placement mapping as reportNativeAd, but the tracker is built from the feed's
     * source and event names instead of an ad's source id; a change to one mapping is not picked
     * up by the other.
     */
    public static void reportNativeFeed(NativeAd feed, String placementId, long duration) {
        int scenarioId = ScenarioEventTracker.getScenarioId(placementId);
        if (scenarioId < 0) {
            return ;
        }

        ScenarioEventTracker sourceAdTracker = ScenarioEventTracker.create(AppContextHolder.getContext(), scenarioId, duration, feed.sourceName, feed.eventName);

        if  ("EL-BoosterCleanRes-Native-0005".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("card_ad");
        } else  if ("EL-BoosterCleanRes-Mid-Native-0006".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-NotiCleanRes-Native-0014".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-NotiCleanRes-Mid-Native-0015".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-CleanRes-Native-0011".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-CleanRes-Mid-Native-0012".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-CPUCooCleanRes-Native-0017".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-CPUCooCleanRes-Mid-Native-0018".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-BatteryCleanRes-Native-0008".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("card_ad");
        } else if ("EL-BatteryCleanRes-Mid-Native-0009".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("middle_ad");
        } else if ("EL-BoostIcon-Native-0001".equals(placementId)
                || "EL-BoosterNotiRes-Native-0022".equals(placementId)) {
            sourceAdTracker.setFeature(BoosterCardHelper.getSceneName());
        }
        sourceAdTracker.send();
    }

    /**
     * Base listener with empty defaults, so callers override only what they need. The detailed
     * callbacks forward to the short forms, so an override of onNativeAd or onNativeAdList that
     * skips super stops onNativeAdLoaded or onNativeAds from firing.
     */
    public static class NativeListener {
        /**
         * Called after native ad is loaded.
         */
        public void onNativeAd(NativeAdData ad, String placementId, long duration) {
            onNativeAdLoaded(ad);
        }

        /**
         * Called after a native feed is loaded.
         */
        public void onNativeFeed(NativeAd feed, String placementId, long duration) {
            // Empty implementation
        }

        public void onNativeAdList(List<NativeAdData> adList, String plamentId, long duration) {
            onNativeAds(adList);
        }

        public void onNativeAds(List<NativeAdData> adList) {
        }

        /**
         * Called by {@link #onNativeAd(NativeAdData, String, long)} by default.
         */
        public void onNativeAdLoaded(NativeAdData nativeAdData) {
            // Empty implementation
        }
    }

    /**
     * True only when a session exists and its ad is not expired, destroyed or already shown.
     */
    public boolean isInterstitialReady(String placementId) {
        AdSession reqeust = getInterstitialRequest(placementId);
        return reqeust != null && reqeust.isAdValid();
    }

    /**
     * Returns the held ad only while it is still usable, otherwise null; the ad stays in the
     * session after this call.
     */
    public InterstitialAd getInterstitialAd(String placementId) {
        AdSession request = getInterstitialRequest(placementId);
        if (request != null) {
            return request.getReadyAd();
        } else {
            return null;
        }
    }

    public boolean requestInterstitialAd(String placementId) {
        return requestInterstitialAdWithTag(placementId, null);
    }

    /**
     * Reuses the placement's session. The shared callback is installed before loadInterstitial
     * because a usable ad already held is delivered synchronously from inside it.
     */
    public boolean requestInterstitialAdWithTag(String placementId, Object tag) {
        AdSession session = getInterstitialRequest(placementId);
        if (session == null) {
            session = new AdSession(placementId);
            interstitialAds.put(placementId, session);
        } 
        session.setListener(interstitialCallback);
        session.setTag(tag);
        // Returns false when the placement id is empty, a usable ad is already held, a load is
        // running, or no ad object could be created.
        return session.loadInterstitial(AppContextHolder.getContext());
    }

    public AdSession getInterstitialRequest(String placementId) {
        return interstitialAds.get(placementId);
    }

    /**
     * Reports a failed or feed-type interstitial result by its event name; placements without a
     * scenario are skipped, as in the native reports.
     */
    private void reportInterstitialEvent(String event, String placementId, long duration) {
        int scenarioId = ScenarioEventTracker.getScenarioId(placementId);
        if (scenarioId < 0) {
            return ;
        }

        ScenarioEventTracker sourceAdTracker = ScenarioEventTracker.create(AppContextHolder.getContext(), scenarioId, duration, "", event);

        // Only the five interstitial result placements get a feature, all with position
        // interstitial; others are sent without either.
        if ("EL-BoosterCleanRes-Inter-0007".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-NotiCleanRes-Inter-0016".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-CleanRes-Inter-0013".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-CPUCooCleanRes-Inter-0019".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-BatteryCleanRes-Inter-0010".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        }

        sourceAdTracker.send();
    }

    /**
     * Reports a loaded interstitial; the ad's numeric source id is turned into a string for the
     * tracker.
     */
    private void reportInterstitialLoaded(InterstitialAd ad, String placementId, long duration) {
        int scenarioId = ScenarioEventTracker.getScenarioId(placementId);
        if (scenarioId < 0) {
            return ;
        }

        ScenarioEventTracker sourceAdTracker = ScenarioEventTracker.create(AppContextHolder.getContext(), scenarioId, String.valueOf(ad.getAdInfo().sourceId), duration);

        if ("EL-BoosterCleanRes-Inter-0007".equals(placementId)) {
            sourceAdTracker.setFeature("booster");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-NotiCleanRes-Inter-0016".equals(placementId)) {
            sourceAdTracker.setFeature("notify_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-CleanRes-Inter-0013".equals(placementId)) {
            sourceAdTracker.setFeature("junk_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-CPUCooCleanRes-Inter-0019".equals(placementId)) {
            sourceAdTracker.setFeature("cpu_cooler");
            sourceAdTracker.setAdPosition("interstitial");
        } else if ("EL-BatteryCleanRes-Inter-0010".equals(placementId)) {
            sourceAdTracker.setFeature("battery_cleaner");
            sourceAdTracker.setAdPosition("interstitial");
        }

        sourceAdTracker.send();
    }

    /**
     * Base listener with empty defaults; onInterstitialLoaded forwards to onInterstitialAd unless
     * it is overridden without calling super.
     */
    public static class InterstitialListener {
        /**
         * Called after the interstitial ad is loaded.
         */
        public void onInterstitialLoaded(InterstitialAd ad, String placementId, long duration) {
            onInterstitialAd(ad);
        }

        /**
         * Called by {@link #onInterstitialLoaded(InterstitialAd, String, long)} by default.
         */
        public void onInterstitialAd(InterstitialAd ad) {
            // Empty implementation
        }

        /**
         * Called when a native feed result arrives for the interstitial placement.
         */
        public void onInterstitialEvent(String event, String placementId, long duration) {
            // Empty implementation
        }
    }

}
