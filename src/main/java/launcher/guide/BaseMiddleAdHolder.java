package launcher.guide;

import android.content.Context;
import android.view.View;

public abstract class BaseMiddleAdHolder extends BaseViewHolder2 {

    private final Context context;
    private NativeAdData nativeAd;
    private NativeAdListener adListener;

    BaseMiddleAdHolder(View adView) {
        super(adView);
        context = adView.getContext();
    }

    /**
     * Skips non-ad items and cards without a native ad; in both cases cardId and the earlier
     * binding stay. A "middle_ad" show event goes out on every bind.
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

        String adChannel = AdConfig.getPageName(adCard.pageType);
        ScenarioEventTracker.show(context, 305, nativeAd.getUnitId()).fromPage(adChannel).adStyle("middle_ad").send();

        // One listener is built on the first bind and reused for later ads. It reads the nativeAd
        // field at callback time, so events name the unit currently bound.
        if (adListener == null) {
            adListener = new NativeAdListener() {
                @Override
                public void onImpression() {
                    if (nativeAd != null) {
                        String adChannel = AdConfig.getPageName(adCard.pageType);
                        ScenarioEventTracker.impression(context, 305, nativeAd.getUnitId()).fromPage(adChannel).adStyle("middle_ad").send();
                    }
                }

                @Override
                public void onClick() {
                    if (nativeAd != null) {
                        String adChannel = AdConfig.getPageName(adCard.pageType);
                        ScenarioEventTracker.click(context, 305, nativeAd.getUnitId()).fromPage(adChannel).adStyle("middle_ad").send();
                    }
                }
            };
        }
        nativeAd.setAdListener(adListener);
        bindNativeAd(nativeAd);
    }

    /**
     * Subclasses fill and register their views for the given ad, which is never null here.
     */
    abstract void bindNativeAd(NativeAdData ad);
}
