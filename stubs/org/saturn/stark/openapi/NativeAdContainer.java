/* Stand-in for the Stark ad SDK's NativeAdContainer (org.saturn.stark, not served by any registry): the root view a native ad's views are bound in. No ad SDK is present, so no ad is ever loaded and the container is a plain FrameLayout holding whatever the layout puts in it. */
package org.saturn.stark.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
