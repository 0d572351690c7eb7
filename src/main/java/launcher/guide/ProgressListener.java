/*
 * Receives a percent value together with a completion flag.
 */
package launcher.guide;

public interface ProgressListener {
    void onProgress(boolean completed, int percent);
}
