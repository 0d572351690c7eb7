package launcher.guide;

/**
 * 解析Response body
 */

public interface ResponseParser<T> {
    /**
     * May return null. RequestExecutor wraps whatever comes back in a NetResult.
     */
    T parse(HttpResponse response);
}
