package launcher.guide;

/**
 * Holds the listener that the function guides report their events and setting changes to.
 */
public class FunctionGuideManager {
    private static FunctionGuideManager instance;

    private StatsListener eventBridge;

    private FunctionGuideManager() {
    }

    public static synchronized FunctionGuideManager getInstance() {
        if (instance == null) {
            instance = new FunctionGuideManager();
        }
        return instance;
    }

    public void setEventBridge(StatsListener eventBridge) {
        this.eventBridge = eventBridge;
    }
}
