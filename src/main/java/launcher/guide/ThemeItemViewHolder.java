/*
 * Makes a bound theme item clickable. After the base class binds a ThemeBean it calls
 * bindThemeListener, which sets a click handler that passes the view, the stored theme and the
 * holder's position to the theme listener.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;

import com.elbelix.customize.requests.bean.ThemeBean;

public class ThemeItemViewHolder extends BaseThemeViewHolder {
    public ThemeItemViewHolder(Context context, View v, int styleType, int itemWidth) {
        super(context, v, styleType, itemWidth);
    }

    @Override
    protected void bindThemeListener() {
        super.bindThemeListener();
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (themeListener != null) {
                    // getLayoutPosition is read when the click happens, so it reflects the layout
                    // at that moment rather than at bind time.
                    themeListener.onThemeClick(view, theme, getLayoutPosition());
                }
            }
        });
    }

    public interface ThemeClickListener {
        void onThemeClick(View view, ThemeBean themeBean, int position);
    }
}
