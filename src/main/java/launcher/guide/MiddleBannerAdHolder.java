/*
 * Middle-ad banner row: banner_container is handed to the ad as its root view and also named as
 * the ad-choice slot.
 */
package launcher.guide;

import android.view.View;

import com.lanvavik.emo_launcher.R;

public class MiddleBannerAdHolder extends BaseMiddleAdHolder {

    private View bannerContainer;

    public MiddleBannerAdHolder(View adView) {
        super(adView);
        bannerContainer = adView.findViewById(R.id.banner_container);
    }

    @Override
    void bindNativeAd(NativeAdData ad) {
        ad.bindViews(new NativeViewBinder.Builder(bannerContainer).setAdChoiceId(R.id.banner_container).build());
    }
}
