/*
 * Makes a bound category item clickable. After the base class binds a ThemeCategory it calls
 * bindCardListener, which sets a click handler that forwards the view and the stored category to
 * the card listener, if one is set.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

public class ThemeCardViewHolder extends BaseThemeViewHolder {
    public ThemeCardViewHolder(Context context, View v, int styleType, int itemWidth) {
        super(context, v, styleType, itemWidth);
    }

    @Override
    protected void bindCardListener() {
        super.bindCardListener();
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (cardListener != null) {
                    cardListener.onCardClick(view, category);
                }
            }
        });
    }

    public interface CardClickListener {
        void onCardClick(View view, ThemeCategory category);
    }
}
