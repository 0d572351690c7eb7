package launcher.guide;

/**
 * Receives the outcome of a NetClient request on OkHttp's worker thread: onResponse when the
 * server answered (whatever its code), onError when no response arrived.
 */
public interface NetCallback<T> {
    void onResponse(NetResult<T> response);

    void onError(Exception e);
}
