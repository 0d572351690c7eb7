package launcher.guide;

/**
 * Receives what the workspace gestures ask for: swipe events (1010002 up, 1010003 down) and
 * actions such as 1010013 for a double tap.
 */
public interface ActionHandler {
    void handleEvent(LauncherEvent event);

    void handleAction(int action);
}
