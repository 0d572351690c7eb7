package com.elbelix.customize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A layer over the video wallpaper pager while it is busy: it takes the touches meant for the
 * pager and, while loading, shows a spinner in its middle.
 */
public class ScenePromptView extends FrameLayout {
    private final ProgressBar loadingView;
    private boolean loadingVisible;
    private final TextView errorView;
    private BaseExceptionView.ReloadListener reloadListener;

    public ScenePromptView(Context context) {
        this(context, null);
    }

    public ScenePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText(R.string.base_exception_tap_to_reload);
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null && errorView.getVisibility() == View.VISIBLE) {
                    reloadListener.onReload();
                }
            }
        });
    }

    /**
     * A listener shows the "tap to reload" error, and a tap then calls it; null takes it away.
     */
    public void setTapReloadListener(BaseExceptionView.ReloadListener listener) {
        reloadListener = listener;
        errorView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public void clearError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Back to the loading look: no error, the spinner showing.
     */
    public void reset() {
        clearError();
        loadingView.setVisibility(View.VISIBLE);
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
