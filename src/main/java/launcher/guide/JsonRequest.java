/*
 * Wraps a caller's JSON parser so each response becomes a Result carrying a status code and the
 * parsed data, and connects the request to a ResultListener2. Network errors reach the listener as
 * code 2 with no message and no result.
 */
package launcher.guide;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class JsonRequest<T> extends BaseJsonRequest<Result<T>> {

    static class JsonResponseParser<T> implements ParsedRequest.Parser<JSONObject, Result<T>> {
        private final ParsedRequest.Parser<JSONObject, T> delegate;

        private final String url;

        public JsonResponseParser(String url, ParsedRequest.Parser<JSONObject, T> delegate) {
            this.delegate = delegate;
            this.url = url;
        }

        @Override
        public Result<T> parse(JSONObject response) throws Exception {

            Result<T> server_result = new Result<T>();
            // A missing code field reads as 0.
            server_result.code = response.optInt("code", 0);
            // Codes 0 and 1 ask the delegate for data, and a delegate exception turns the code
            // into 2; other codes skip parsing. A body with code 1 whose delegate returns null
            // still ends as code 2 through the check below.
            switch (server_result.code) {
                case 0:
                case 1:
                    try {
                        server_result.data = delegate.parse(response);
                    } catch (Exception e) {
                        server_result.code = 2;
                    }
                    break;
            }

            // 没有解析出数据时状态码置为2
            if (server_result.data == null) {
                server_result.code = 2;
            }

            return server_result;
        }
    }

    public JsonRequest(
            int method,
            String url,
            ParsedRequest.Parser<JSONObject, T> parser,
            final ResultListener2<Result<T>> listener,
            Object tag) {
        super(method, url,
                new JsonResponseParser<T>(url, parser),
                new Response.Listener<Result<T>>() {
                    @Override
                    public void onResponse(Result<T> response) {
                        listener.onFailure(response.code, response.message, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onFailure(2, null, null);
                    }
                }
        );
    }
}
