/*
 * Builds a centred two-line prompt in code: a message that setNetworkStatus switches between
 * load-failed and no-network, and a fixed tap-to-reload hint. A tap anywhere on the view calls the
 * ReloadListener given to setTapReload, if one is set.
 */
package com.elbelix.customize.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * Says why a page could not load (no network, or the load failed) and reloads on a tap.
 */
public class BaseExceptionView extends LinearLayout {

    public interface ReloadListener {
        void onReload();
    }

    private final TextView messageView;
    private ReloadListener reloadListener;

    public BaseExceptionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        // Starts on the load-failed text, the same text setNetworkStatus(true) shows.
        messageView.setText(R.string.base_exception_load_failed);
        addView(messageView);
        TextView hint = new TextView(context);
        hint.setTextSize(14);
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.base_exception_tap_to_reload);
        addView(hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setTapReload(ReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * connected false shows the no-network message, true the load-failed one.
     */
    public void setNetworkStatus(boolean connected) {
        messageView.setText(connected ? R.string.base_exception_load_failed
                : R.string.base_exception_no_network);
    }
}
