/*
 * Shows a card ad in install style. The title, description and call-to-action texts are set
 * directly, and the banner's height is tied to its width. The whole layout is then handed to the
 * ad with the id of each sub-view, so the ad can register its own views.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import org.saturn.stark.openapi.NativeAdContainer;
import org.saturn.stark.openapi.NativeMediaView;

public class CardInstallAdHolder extends BaseCardAdHolder {

    private TextView actionView;
    private TextView titleView;
    private TextView summaryView;
    private NativeAdContainer adRootView;
    private NativeMediaView bannerView;

    public CardInstallAdHolder(View adView) {
        super(adView);
        actionView = (TextView) adView.findViewById(R.id.action);
        // Found with the same title id that is later passed to setTitleId, so both refer to the
        // same view.
        titleView = (TextView) adView.findViewById(com.evernote.android.job.R.id.title);
        summaryView = (TextView) adView.findViewById(R.id.summary);
        adRootView = (NativeAdContainer) adView.findViewById(R.id.ad_root);
        bannerView = (NativeMediaView) adView.findViewById(R.id.banner);
    }

    @Override
    void bindNativeAd(NativeAdData ad) {
        actionView.setText(ad.getCallToAction());
        titleView.setText(ad.getTitle());
        summaryView.setText(ad.getDescription());
        // Runs once after the next layout, when the width is known, then removes itself. Height =
        // width / 1.91, so a banner 382 px wide becomes 200 px tall.
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = bannerView.getMeasuredWidth();
                ViewGroup.LayoutParams lpBanner = bannerView.getLayoutParams();
                lpBanner.height = (int)(width / 1.91f);
                bannerView.setLayoutParams(lpBanner);
            }
        });

        // These ids must match the views found in the constructor, since the ad binds by id within
        // adRootView.
        ad.bindViews(new NativeViewBinder.Builder(adRootView)
                .setMediaId(R.id.banner)
                .setTitleId(com.evernote.android.job.R.id.title)
                .setDescId(R.id.summary)
                .setIconId(R.id.logo)
                .setActionId(R.id.action)
                .setAdChoiceId(R.id.ad_choice)
                .build());
    }
}
