package launcher.guide;

/**
 * Told when this install has been activated (counted as a new user) by the stats module.
 */
public interface ActivationListener {
    void onActivated(boolean status);
}
