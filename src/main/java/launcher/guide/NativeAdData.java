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

    /**
     * Fills the binder's views from this ad and registers them for impressions and clicks.
     */
    void bindViews(NativeViewBinder binder);

    void destroy();

    interface EventListener {
        void onAdShown();

        void onAdClicked();
    }
}
