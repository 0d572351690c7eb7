/*
 * Adapts the network layer's NetCallback into a ResultCallback. Responses are reposted to the
 * Handler's thread and turned into a Response there, while errors go straight to onFailure on
 * whatever thread reports them. A null ResultCallback makes both paths do nothing.
 */
package launcher.guide;

import android.os.Handler;

/**
 * 对 NetCallback 的进一步包装
 */
@SuppressWarnings("unchecked")
public class CallbackDispatcher<T> implements NetCallback<T> {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper and is where responses are delivered.
     */
    private Handler handler = new Handler();
    private ResultCallback<T> callback;

    CallbackDispatcher(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResult<T> response) {
        handler.post(new DeliveryRunnable(response, callback));
    }

    @Override
    public void onError(Exception e) {
        if (callback == null) {
            // no-op
        } else {
            callback.onFailure(null, e);
        }
    }

    static class DeliveryRunnable<T> implements Runnable {
        NetResult<T> response;
        ResultCallback<T> callback;

        DeliveryRunnable(NetResult<T> response, ResultCallback<T> callback) {
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Only status 200 counts as success. Any other code, or a null response, goes to
            // onFailure with the response's error cast to Exception, or a new empty Exception when
            // there is no response.
            if (callback == null) {
            } else if (response != null && response.code == 200) {
                Response<T> r = new Response<>();
                r.setMessage(this.response.message);
                r.setCode(this.response.code);
                r.setData(this.response.data);
                callback.onSuccess(r);
            } else {
                callback.onFailure(
                        null,
                        response == null ? new Exception() : (Exception) response.error
                );
            }
        }
    }
}
