package com.bellara.project_xal.launcher.forcetouch;

import android.content.Context;
import android.util.AttributeSet;

import com.bellara.xallauncher.InsettableFrameLayout;

/**
 * The force-touch menu's full-screen root: it holds the background, the copy of the pressed icon,
 * the menu and its tip, and keeps them clear of the system bars. A tap on it outside the menu
 * closes the menu.
 */
public class ForceTouchMenuRootView extends InsettableFrameLayout {

    public ForceTouchMenuRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
