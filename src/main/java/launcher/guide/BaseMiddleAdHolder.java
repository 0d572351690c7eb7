/*
 * Binds the native ad of an AdCard into a list row and reports it with the middle_ad label, step
 * for step like BaseCardAdHolder. Each bind sends a shown event. One listener, made on the first
 * bind and kept, logs impressions and clicks using whatever ad and card the holder last bound;
 * subclasses fill their views in bindNativeAd.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

public abstract class BaseMiddleAdHolder extends BaseViewHolder2 {

    private final Context context;
    private NativeAdData nativeAd;
    private NativeAdData.EventListener adListener;
    private AdCard boundCard;

    BaseMiddleAdHolder(View adView) {
        super(adView);
        context = adView.getContext();
    }

    @Override
    public void bindData(CardItem item) {
        if (!(item instanceof AdCard)) {
            return;
        }
        final AdCard adCard = (AdCard)item;
        // Returns before any field changes, so the holder keeps its last binding.
        if (adCard.nativeAd == null) return;
        nativeAd = adCard.nativeAd;
        boundCard = adCard;
        cardId = adCard.cardId;

        // The page name comes from the card's pageType through AdConfig and is worked out again in
        // each callback.
        String adChannel = AdConfig.getPageName(adCard.pageType);
        ScenarioEventTracker.trackShown(context, 305, nativeAd.getUnitId()).setFrom(adChannel).setAdType("middle_ad").send();

        if (adListener == null) {
            adListener = new NativeAdData.EventListener() {
                @Override
                public void onAdShown() {
                    if (nativeAd != null) {
                        String adChannel = AdConfig.getPageName(boundCard.pageType);
                        ScenarioEventTracker.trackImpression(context, 305, nativeAd.getUnitId()).setFrom(adChannel).setAdType("middle_ad").send();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (nativeAd != null) {
                        String adChannel = AdConfig.getPageName(boundCard.pageType);
                        ScenarioEventTracker.trackClicked(context, 305, nativeAd.getUnitId()).setFrom(adChannel).setAdType("middle_ad").send();
                    }
                }
            };
        }
        nativeAd.setEventListener(adListener);
        bindNativeAd(nativeAd);
    }

    abstract void bindNativeAd(NativeAdData ad);
}
