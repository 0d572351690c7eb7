/* Stand-in for androidx.cardview's CardView (an AAR that Maven can't put on the class path): only the members this project calls. A FrameLayout on a card's default look: a white background with 2dp rounded corners (unless the layout gives one), 2dp elevation, children clipped to the rounded outline. */
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(2 * density);
            setBackground(background);
        }
        setElevation(2 * density);
        setClipToOutline(true);
    }
}
