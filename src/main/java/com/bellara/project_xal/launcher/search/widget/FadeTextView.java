package com.bellara.project_xal.launcher.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that can change its text with a fade: the old text fades out, the new one fades in.
 */
public class FadeTextView extends TextView {
    private static final long FADE_DURATION = 200;

    public FadeTextView(Context context) {
        super(context);
    }

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * endAction, if not null, runs once the new text is fully shown.
     */
    public void setTextWithFade(final CharSequence text, final Runnable endAction) {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setText(text);
                animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(endAction).start();
            }
        }).start();
    }
}
