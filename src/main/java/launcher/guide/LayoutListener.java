/*
 * Callbacks for layout changes and for resume, pause and release events.
 */
package launcher.guide;

public interface LayoutListener {

    void onLayoutChanged();

    void onResume();

    void onPause();

    void onRelease();
}
