/*
 * Receives the final success or failure of a request.
 */
package launcher.guide;

/**
 *回调最终 成功和 失败
 */

public interface ResultCallback<T> {
    void onSuccess(Response<T> response);

    void onFailure(Response<T> response, Throwable throwable);
}
