package launcher.guide;

/**
 * The outcome of one request run by NetClient: the HTTP code and message, the parsed data, and
 * the error when the request failed. A parser builds it with only the data; NetClient fills in
 * the code and message.
 */
public class NetResult<T> {
    public int code;
    public String message;
    public T data;
    public Object error;

    public NetResult(T data) {
        this.data = data;
    }
}
