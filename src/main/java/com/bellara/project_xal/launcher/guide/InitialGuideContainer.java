/*
 * Root layout of the guide screen, wrapping a LauncherLoadingView that is looked up once inflation
 * finishes. showLoading makes that view visible, and setOptimizingDescription sets its text from a
 * string resource; both do nothing if the view was not found.
 */
package com.bellara.project_xal.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.loading.LauncherLoadingView;

public class InitialGuideContainer extends FrameLayout {
    private LauncherLoadingView loadingView;

    public InitialGuideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found only after inflation has finished, because the children do not exist when the
        // constructor runs.
        loadingView = findViewById(R.id.guide_loading_container);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setOptimizingDescription() {
        if (loadingView != null) {
            loadingView.setDescription(getResources().getString(R.string.performance_center_optimizing));
        }
    }

}
