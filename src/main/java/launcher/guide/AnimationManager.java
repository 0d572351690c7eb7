/*
 * Keeps one lazily created instance holding the module's debug switch.
 */
package launcher.guide;

/**
 * The animation pool module's switches.
 */
public class AnimationManager {
    private static AnimationManager instance;

    private boolean debug;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
