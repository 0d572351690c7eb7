package launcher.guide;

import android.animation.ValueAnimator;

/**
 * What a menu shown by a {@link MenuHost} is asked when it closes.
 */
public interface MenuCallback {

    /**
     * The animation that closes the menu, which the host starts and waits for; null to close at
     * once.
     */
    ValueAnimator createDismissAnimator(MenuHost host);

    /**
     * The menu's view has left the screen.
     */
    void onDetached(MenuHost host);
}
