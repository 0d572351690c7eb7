/* Stand-in for the Stark ad SDK's NativeMediaView (org.saturn.stark, not served by any registry): the view a native ad's banner image or video is drawn into. No ad SDK is present, so no ad is ever loaded and the view stays an empty FrameLayout. */
package org.saturn.stark.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
