package launcher.guide;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A NetRequest sent as a GET, with getParams() added to the server URL's query.
 */
public abstract class GetRequest extends NetRequest {

    protected abstract Map<String, String> getParams();

    @Override
    public Request buildRequest() {
        HttpUrl.Builder url = HttpUrl.get(getServerUrl()).newBuilder();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url.build()).get().build();
    }
}
