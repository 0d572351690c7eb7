/*
 * Callback that delivers a result code and an untyped result object.
 */
package launcher.guide;

public interface Callback {

    void onResult(int code, Object obj);
}
