package launcher.guide;

/**
 * The result of an asynchronous load: a state (0 for success), an error message (null on
 * success) and the data.
 */
public interface ResultCallback2<T> {
    void onResult(int state, String errMsg, T data);
}
