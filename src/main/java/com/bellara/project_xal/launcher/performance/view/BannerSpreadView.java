package com.bellara.project_xal.launcher.performance.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.FrameLayout;

import com.lanvavik.emo_launcher.R;

/**
 * The banner of the booster result window: its icon with the cleaning animation over it, the
 * memory text, the close button and the container of the result card. startSpread unfolds it from
 * its top edge.
 */
public class BannerSpreadView extends FrameLayout {
    private static final long SPREAD_DURATION = 400L;

    private ObjectAnimator spreadAnimator;

    public BannerSpreadView(Context context) {
        super(context);
        inflate(context, R.layout.booster_result_banner, this);
    }

    /**
     * Unfolds the banner downwards; a spread already running starts over.
     */
    public void startSpread() {
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }
        setPivotX(0f);
        setPivotY(0f);
        spreadAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        spreadAnimator.setDuration(SPREAD_DURATION);
        spreadAnimator.start();
    }
}
