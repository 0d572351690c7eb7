/*
 * An ImageView whose height follows its width at a fixed width-to-height ratio. The ratio comes
 * from the riv_ratio attribute or, when that is 0, from the drawable's intrinsic size at measure
 * time. FIT_XY stretches the image to fill the resulting box.
 */
package com.taldario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import launcher.guide.R;

public class RatioImageView extends ImageView {
    // 宽和高的比例，即 宽 / 高 = ratio
    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            ratio = ta.getFloat(R.styleable.RatioImageView_riv_ratio, 0);
            ta.recycle();
        }
        setScaleType(ScaleType.FIT_XY);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // The ratio is derived only while it is still 0 and then kept, so a later drawable with
        // other proportions does not change it.
        if (drawable != null && ratio == 0) {
            int height = drawable.getIntrinsicHeight();
            if (height > 0) {
                float dRatio = 1.0f * drawable.getIntrinsicWidth() / height;
                ratio = dRatio;
            }
        }
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a 1080px width with ratio 1.5 gives an exact height of 720; the cast
            // drops any fraction.
            int wHeight = (int) (width / ratio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(wHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
