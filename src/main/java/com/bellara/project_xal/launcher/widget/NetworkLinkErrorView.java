/*
 * Inflates a fixed layout into this vertical LinearLayout and forwards taps on its refresh button
 * to whichever RefreshListener is set at the moment of the tap.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvavik.emo_launcher.R;

/**
 * Shown in place of a page that could not be loaded: a no-network message and a refresh button
 * that tells the listener.
 */
public class NetworkLinkErrorView extends LinearLayout {
    /**
     * Null until setRefreshBtnClickListener is called; a tap while it is null does nothing.
     */
    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefreshClicked();
    }

    public NetworkLinkErrorView(Context context) {
        this(context, null);
    }

    public NetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true makes the inflated views children of this view, so the findViewById
        // below finds the button.
        LayoutInflater.from(context).inflate(R.layout.network_link_error_view, this, true);
        findViewById(R.id.network_link_error_refresh_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefreshClicked();
                }
            }
        });
    }

    public void setRefreshBtnClickListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
}
