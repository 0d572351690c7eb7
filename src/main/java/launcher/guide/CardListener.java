package launcher.guide;

/**
 * The toast calls onCloseRequested for its close button and for outside touches.
 */
public interface CardListener {
    void onAnimationDone();

    /**
     * Called when a need to hide booster result window.
     */
    void onCloseRequested();
}
