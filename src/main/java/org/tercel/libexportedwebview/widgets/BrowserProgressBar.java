package org.tercel.libexportedwebview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the Tercel exported-webview library's BrowserProgressBar (an AAR no registry
 * serves): a horizontal bar showing a page's load progress from 0 to 100. Only the members this
 * project calls.
 */
public class BrowserProgressBar extends ProgressBar {

    public BrowserProgressBar(Context context) {
        this(context, null);
    }

    public BrowserProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }
}
