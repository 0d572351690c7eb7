/*
 * Shows a middle ad in install style. The ad's title, description and call-to-action fill the text
 * views, and the media view is sized from its width. The root container is then bound to the ad
 * along with the ids of its media, icon, ad-choice, title, description and button views.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import org.saturn.stark.openapi.NativeAdContainer;
import org.saturn.stark.openapi.NativeMediaView;

public class MiddleInstallAdHolder extends BaseMiddleAdHolder {

    private NativeAdContainer adRootView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView buttonView;
    private NativeMediaView bannerView;

    public MiddleInstallAdHolder(View adView) {
        super(adView);
        adRootView = (NativeAdContainer) adView.findViewById(R.id.ad_root_view);
        titleView = (TextView) adView.findViewById(R.id.install_ad_title);
        descriptionView = (TextView) adView.findViewById(R.id.install_ad_description);
        buttonView = (TextView) adView.findViewById(R.id.install_ad_button);
        bannerView = (NativeMediaView) adView.findViewById(R.id.banner);
    }

    @Override
    void bindNativeAd(NativeAdData ad) {
        titleView.setText(ad.getTitle());
        descriptionView.setText(ad.getDescription());
        buttonView.setText(ad.getCallToAction());

        // Waits for the first layout after binding, so the measured width is real, then
        // unregisters itself. With a width of 573 px the height becomes (int)(573 / 1.91) = 300
        // px.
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

        // The ad binds by id within adRootView, so these ids must match the views found in the
        // constructor.
        ad.bindViews(new NativeViewBinder.Builder(adRootView)
                .setMediaId(R.id.banner)
                .setIconId(R.id.install_ad_icon)
                .setAdChoiceId(R.id.ad_choice)
                .setTitleId(R.id.install_ad_title)
                .setDescId(R.id.install_ad_description)
                .setActionId(R.id.install_ad_button)
                .build());
    }
}
