/*
 * Reports whether a load succeeded or failed, without any result data.
 */
package launcher.guide;

public interface LoadCallback {
    void onSuccess();
    void onFailure();
}
