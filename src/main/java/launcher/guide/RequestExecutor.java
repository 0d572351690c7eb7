/*
 * Runs an HttpRequest through NetClient by adapting it three ways: the request becomes a GET or
 * body-carrying NetRequest, the ResponseParser becomes a NetParser that wraps its result in a
 * NetResult, and the ResultCallback is wrapped in a CallbackDispatcher. That dispatcher creates a
 * Handler when it is constructed, so execute must be called on a thread with a Looper, and
 * responses arrive on that thread.
 */
package launcher.guide;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 这里是 业务Url 的 请求实现处
 */

public class RequestExecutor {

    public static <T> void execute(Context context, HttpRequest request, ResponseParser<T> parser, ResultCallback<T> callback) {
        NetRequest req = createRequest(request);
        NetCallback<T> callbackAdapter = createCallback(callback);
        NetParser<T> parserAdapter = createParser(parser);
        new NetClient<>(
                context.getApplicationContext(),
                req,
                parserAdapter
        ).execute(callbackAdapter);
    }

    /**
     * Convenience overload that parses the body as JSON into clazz through JsonBodyParser.
     */
    public static <T> void execute(Context context, HttpRequest request, Class<T> clazz, ResultCallback<T> callback) {
        execute(
                context,
                request,
                new JsonBodyParser<>(clazz),
                callback
        );
    }

    private static NetRequest createRequest(final HttpRequest request) {
        NetRequest req;
        // Only an exact GET method takes the query path. Every other method, including null, sends
        // a body.
        if ("GET".equals(request.getMethod())) {
            req = new GetRequest() {
                @Override
                protected Map<String, String> getParams() {
                    // GET parameters are sent as plain strings, with null values rendered as the
                    // text null. The formatter, encryption and URL-encoding steps of
                    // generateParamsText are not applied on this path.
                    Map<String, Object> maps = request.getParameters();
                    Map<String, String> tmpMap = new HashMap<>(maps.size());
                    for (Map.Entry<String, Object> entry : maps.entrySet()) {
                        Object o = entry.getValue();
                        String val;
                        if (o == null) {
                            val = "null";
                        } else {
                            val = o.toString();
                        }
                        tmpMap.put(entry.getKey(), val);
                    }
                    return tmpMap;
                }

                @Override
                public String getServerUrl() {
                    return request.getUrl();
                }

                @Override
                public String getModuleName() {
                    return request.getModuleName();
                }

                @Override
                protected long getStrategy() {
                    return 1;
                }
            };
        } else {
            req = new BodyRequest(request);
        }
        return req;
    }

    private static <T> NetParser<T> createParser(final ResponseParser<T> parser) {
        return new NetParser<T>() {
            @Override
            public NetResult<T> parser(Response response) {
                // A null parser still produces a NetResult, carrying null data.
                T t = parser == null ? null : parser.parse(response);
                return new NetResult<>(t);
            }
        };
    }

    private static <T> NetCallback<T> createCallback(ResultCallback<T> callback) {
        return new CallbackDispatcher<>(callback);
    }

    static class BodyRequest extends PostRequest {
        private MediaType contentType;
        private String body;
        private HttpRequest request;

        /**
         * The body text is generated once here, so later changes to the request's parameters do
         * not reach the wire. The media type must be non-null.
         */
        BodyRequest(HttpRequest request) {
            this.request = request;
            contentType = this.request.getMediaType();
            body = this.request.generateParamsText(contentType.toString());
        }

        @Override
        public long contentLength() {
            // Counts UTF-8 bytes, matching the encoding writeTo uses, so the declared length
            // equals what is written. A character such as é counts as two bytes.
            return body.getBytes(StandardCharsets.UTF_8).length;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            sink.writeString(body, StandardCharsets.UTF_8);
            sink.flush();
        }

        @Override
        public String getServerUrl() {
            return request.getUrl();
        }

        @Override
        public String getModuleName() {
            return request.getModuleName();
        }

        @Override
        protected long getStrategy() {
            return 1;
        }
    }
}
