/*
 * Shows the native ad of an AdCard in a list row and reports it with the card_ad label. bindData
 * checks the item, stores the ad and card in fields, and sends a shown event. It then attaches one
 * listener, made on the first bind and kept for the holder's lifetime, and hands the ad to a
 * subclass's bindNativeAd. The listener reads the fields when the ad fires, so after a rebind its
 * impression and click events carry the newest ad and page.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

public abstract class BaseCardAdHolder extends BaseViewHolder2 {
    private final Context context;
    private NativeAdData nativeAd;
    private NativeAdData.EventListener adListener;
    private AdCard boundCard;

    BaseCardAdHolder(View adView) {
        super(adView);
        context = adView.getContext();
    }

    @Override
    public void bindData(CardItem item) {
        if (!(item instanceof AdCard)) {
            return;
        }
        final AdCard adCard = (AdCard)item;
        // A card with no ad returns here, so the holder keeps its previous ad, card and cardId.
        if (adCard.nativeAd == null) return;
        nativeAd = adCard.nativeAd;

        cardId = adCard.cardId;
        boundCard = adCard;

        // Sent on every bind, so a row that scrolls back into view reports shown again;
        // impressions and clicks come only from the ad's callbacks.
        ScenarioEventTracker.trackShown(context, 305, nativeAd.getUnitId())
                .setFrom(AdConfig.getPageName(adCard.pageType))
                .setAdType("card_ad")
                .send();

        if (adListener == null) {
            adListener = new NativeAdData.EventListener() {
                @Override
                public void onAdShown() {
                    if (nativeAd != null) {
                        ScenarioEventTracker.trackImpression(context, 305, nativeAd.getUnitId())
                                .setFrom(AdConfig.getPageName(boundCard.pageType))
                                .setAdType("card_ad")
                                .send();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (nativeAd != null) {
                        ScenarioEventTracker.trackClicked(context, 305, nativeAd.getUnitId())
                                .setFrom(AdConfig.getPageName(boundCard.pageType))
                                .setAdType("card_ad")
                                .send();
                    }
                }
            };
        }
        nativeAd.setEventListener(adListener);

        bindNativeAd(nativeAd);
    }

    abstract void bindNativeAd(NativeAdData ad);
}
