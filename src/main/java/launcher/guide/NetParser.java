package launcher.guide;

import okhttp3.Response;

/**
 * Turns a server response into a NetResult for NetClient.
 */
public interface NetParser<T> {
    NetResult<T> parser(Response response);
}
