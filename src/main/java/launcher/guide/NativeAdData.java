package launcher.guide;

import android.view.View;

/**
 * One loaded native ad. No ad SDK is available, so no ad is ever loaded and nothing implements
 * this.
 */
public interface NativeAdData {

    String getTitle();

    String getDescription();

    String getCallToAction();

    String getSource();

    String getAdSource();

    String getSourceId();

    String getUnitId();

    String getDataKey();

    boolean isFlagged();

    boolean isExpired();

    boolean isDestroyed();

    boolean isImpressed();

    boolean isClicked();

    void setEventListener(EventListener listener);

    void unregisterView(View view);

    void destroy();

    interface EventListener {
        void onAdShown();

        void onAdClicked();
    }
}
