/*
 * Builds the bar in code and reads only android:text from the layout's attributes. This view
 * registers itself as the click listener of both the title and the right image. It forwards each
 * tap, with the tapped child, to the one TitleBarClickListener set on it.
 */
package com.smartscreen.org.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.TitleBarClickListener;

/**
 * A smart screen card's title bar: the title (android:text of the layout) at the start and an image
 * button at the end. Taps on either go to the TitleBarClickListener with the tapped view, so the
 * right image is told apart by its id, R.id.title_bar_right_image.
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private final TextView titleView;
    private final ImageView rightImage;
    private TitleBarClickListener titleBarClickListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Start padding only, rounded: 12dp at density 2.625 is 31.5, giving 32.
        int padding = Math.round(12 * density);
        setPadding(padding, 0, 0, 0);

        // Asks for one attribute, so it sits at index 0; getText gives null when the layout does
        // not set it, which leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // The TypedArray must be recycled once read.
        a.recycle();

        titleView = new TextView(context);
        titleView.setText(title);
        // No unit is given, so 16 is in sp.
        titleView.setTextSize(16);
        titleView.setTextColor(0xDE000000);
        titleView.setSingleLine(true);
        titleView.setOnClickListener(this);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        int size = Math.round(48 * density);
        rightImage = new ImageView(context);
        rightImage.setId(R.id.title_bar_right_image);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setImageResource(R.drawable.title_bar_right_image);
        rightImage.setOnClickListener(this);
        addView(rightImage, new LayoutParams(size, size));
    }

    /**
     * GONE lets the weighted title take the image's width too.
     */
    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        titleBarClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (titleBarClickListener != null) {
            titleBarClickListener.onTitleBarClick(v);
        }
    }
}
