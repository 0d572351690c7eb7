/*
 * Binds a card ad as a bare banner, passing banner_container to the ad both as the root view and
 * as the ad-choice slot.
 */
package launcher.guide;

import android.view.View;

import com.lanvavik.emo_launcher.R;

public class CardBannerAdHolder extends BaseCardAdHolder {

    private View bannerContainer;

    public CardBannerAdHolder(View adView) {
        super(adView);
        bannerContainer = adView.findViewById(R.id.banner_container);
    }

    @Override
    void bindNativeAd(NativeAdData ad) {
        ad.bindViews(new NativeViewBinder.Builder(bannerContainer).setAdChoiceId(R.id.banner_container).build());
    }
}
