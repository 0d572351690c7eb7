/*
 * No-op ResultCallback, so callers override only the outcome they need.
 */
package launcher.guide;

public class SimpleResultCallback<T> implements ResultCallback<T> {

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
    }
}
