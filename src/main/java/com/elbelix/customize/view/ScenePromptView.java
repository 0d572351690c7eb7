package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A layer over the video wallpaper pager while it is busy: it takes the touches meant for the
 * pager and, while loading, shows a spinner in its middle.
 */
public class ScenePromptView extends FrameLayout {
    private final ProgressBar loadingView;
    private boolean loadingVisible;

    public ScenePromptView(Context context) {
        this(context, null);
    }

    public ScenePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Whether the spinner belongs to this prompt; startLoading shows it only then.
     */
    public void setLoadingViewVisibility(boolean visible) {
        loadingVisible = visible;
        if (!visible) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        if (loadingVisible) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
