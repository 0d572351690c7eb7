package launcher.guide;

import android.view.View;

/**
 * Receives taps on a card's title bar. The default does nothing, so a subclass overrides only what
 * it needs.
 */
public class TitleBarClickListener {

    /**
     * view is the part of the bar that was tapped: the title or the right image.
     */
    public void onTitleBarClick(View view) {
    }
}
