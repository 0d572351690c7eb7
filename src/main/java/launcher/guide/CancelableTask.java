package launcher.guide;

/**
 * Work that can be stopped before it ends.
 */
public interface CancelableTask {

    void cancel();
}
