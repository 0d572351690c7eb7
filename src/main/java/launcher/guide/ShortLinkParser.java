/*
 * Turns an HTTP response into a NetResult holding the short link, or holding null when the status
 * is not successful, the body is not valid JSON, or error_code is not 0.
 */
package launcher.guide;

import okhttp3.Response;

import org.json.JSONObject;

public class ShortLinkParser implements NetParser<String> {
    @Override
    public NetResult<String> parser(Response response) {
        String result = null;
        if (response.isSuccessful()) {
            try {
                String resp = response.body().string();
                JSONObject json = new JSONObject(resp);
                // A missing error_code defaults to -1, so it counts as a failure.
                int statusCode = json.optInt("error_code", -1);
                if (statusCode == 0) {
                    result = json.optString("data");
                }
            } catch (Exception ignored) {
            }
        }

        NetResult<String> r = new NetResult<>(result);
        return r;
    }
}
