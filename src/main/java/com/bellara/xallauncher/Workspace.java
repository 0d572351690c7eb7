package com.bellara.xallauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The paged home screen that holds the icon pages.
 */
public class Workspace extends FrameLayout {

    /**
     * NORMAL while the pages are shown as usual, SPRING_LOADED while an item is dragged onto them.
     */
    public enum State {
        NORMAL,
        SPRING_LOADED
    }

    public Workspace(Context context) {
        super(context);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
