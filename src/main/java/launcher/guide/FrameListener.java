package launcher.guide;

/**
 * Told each time a new video frame is available to draw.
 */
public interface FrameListener {
    void onFrame();
}
