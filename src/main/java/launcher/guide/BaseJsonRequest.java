package launcher.guide;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * A request whose answer is one JSON object: the body is read in the charset the response names
 * (UTF-8 when it names none) and handed to the parser.
 */
public class BaseJsonRequest<T> extends ParsedRequest<T> {

    public BaseJsonRequest(int method, String url, final ParsedRequest.Parser<JSONObject, T> parser,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, new ParsedRequest.Parser<NetworkResponse, T>() {
            @Override
            public T parse(NetworkResponse response) throws Exception {
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                return parser.parse(new JSONObject(new String(response.data, charset)));
            }
        }, listener, errorListener);
    }
}
