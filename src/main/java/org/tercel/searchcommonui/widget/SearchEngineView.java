package org.tercel.searchcommonui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Tercel search common UI library's SearchEngineView (an AAR no registry serves):
 * the rounded patch behind the search engine's icon, filled with the engine's colours from left
 * to right. Only the members this project calls.
 */
public class SearchEngineView extends View {

    public SearchEngineView(Context context) {
        super(context);
    }

    public SearchEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColors(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setBackground(drawable);
    }
}
