package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The network error view as placed in full-screen pages.
 */
public class SupaNetworkLinkErrorView extends NetworkLinkErrorView {

    public SupaNetworkLinkErrorView(Context context) {
        super(context);
    }

    public SupaNetworkLinkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
