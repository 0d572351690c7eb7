package launcher.guide;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a feed or store API answer to its ApiCallback on the main thread: onSuccess needs HTTP 200,
 * code 0 and data; anything else is a failure, with the server's code and message when the answer
 * could be read, or null when none arrived.
 */
class ApiResultDelivery<T> implements NetCallback<ApiResponse<T>> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final ApiCallback<T> callback;

    ApiResultDelivery(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResult<ApiResponse<T>> result) {
        final ApiResponse<T> response = result.data;
        final boolean success = result.code == 200 && response != null && response.code == 0
                && response.data != null;
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(null);
            }
        });
    }
}
