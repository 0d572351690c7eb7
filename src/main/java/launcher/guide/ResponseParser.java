/*
 * Converts an OkHttp response into a value of type T for the request layer.
 */
package launcher.guide;

import okhttp3.Response;

/**
 * 解析Response body
 */

public interface ResponseParser<T> {
    T parse(Response response);
}
