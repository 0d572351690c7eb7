package launcher.guide;

import android.content.Context;
import android.view.View;

public abstract class BaseCardAdHolder extends BaseViewHolder2 {
    private final Context context;
    private NativeAdData nativeAd;
    private NativeAdListener adListener;

    BaseCardAdHolder(View adView) {
        super(adView);
        context = adView.getContext();
    }

    /**
     * Same flow as the middle holder but tagged "card_ad". Non-ad items and cards without a native
     * ad are skipped, and a show event goes out on every bind.
     */
    @Override
    public void bindData(CardItem item) {
        if (!(item instanceof AdCard)) {
            return;
        }
        final AdCard adCard = (AdCard)item;
        nativeAd = adCard.nativeAd;
        if (nativeAd == null) return;

        cardId = adCard.cardId;

        ScenarioEventTracker.show(context, 305, nativeAd.getUnitId())
                .fromPage(AdConfig.getPageName(adCard.pageType))
                .adStyle("card_ad")
                .send();

        // Built once per holder and reused. It reads the nativeAd field at callback time, so it
        // reports the unit currently bound.
        if (adListener == null) {
            adListener = new NativeAdListener() {
                @Override
                public void onImpression() {
                    if (nativeAd != null) {
                        ScenarioEventTracker.impression(context, 305, nativeAd.getUnitId())
                                .fromPage(AdConfig.getPageName(adCard.pageType))
                                .adStyle("card_ad")
                                .send();
                    }
                }

                @Override
                public void onClick() {
                    if (nativeAd != null) {
                        ScenarioEventTracker.click(context, 305, nativeAd.getUnitId())
                                .fromPage(AdConfig.getPageName(adCard.pageType))
                                .adStyle("card_ad")
                                .send();
                    }
                }
            };
        }
        nativeAd.setAdListener(adListener);

        bindNativeAd(nativeAd);
    }

    abstract void bindNativeAd(NativeAdData ad);
}
