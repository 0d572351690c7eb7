package com.lib.cpucool.base;

import android.app.Activity;

/**
 * The base of the CPU cooler's screens.
 */
public class CommonBaseActivity extends Activity {

    /**
     * Paints the status bar and the window background in the screen's colour.
     */
    protected void setThemeColor(int color) {
        getWindow().setStatusBarColor(color);
        getWindow().getDecorView().setBackgroundColor(color);
    }
}
