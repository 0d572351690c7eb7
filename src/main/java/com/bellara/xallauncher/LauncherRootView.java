package com.bellara.xallauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The root of the launcher's window: the drag layer and the launcher's panels sit in it, clear of
 * the system bars.
 */
public class LauncherRootView extends InsettableFrameLayout {

    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
