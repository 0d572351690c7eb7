package launcher.guide;

/**
 * Told when the user's ad tags have been updated.
 */
public interface UserTagCallback {
    void onUpdated();
}
