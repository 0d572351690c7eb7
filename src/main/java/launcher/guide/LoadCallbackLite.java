/*
 * Callback with separate success and failure signals and no data.
 */
package launcher.guide;

public interface LoadCallbackLite {
    void onSuccess();
    void onFailure();
}
