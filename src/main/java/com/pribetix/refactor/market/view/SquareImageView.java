/*
 * An ImageView that always measures as a square whose side is the width from the width spec,
 * ignoring the height spec.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形ImageView
 *
 */
public class SquareImageView extends AppCompatImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightMeasureSpec) {
		// A width spec of 300 px gives 300x300 whatever the spec mode or the image's own size.
		int s = View.MeasureSpec.getSize(widthSpec);
		setMeasuredDimension(s, s);
	}

}
