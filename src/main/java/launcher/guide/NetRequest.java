package launcher.guide;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A request to one of the project's servers, sent through OkHttp by the task that runs it. This
 * base posts buildParams() as a form to getServerUrl(); GetRequest and PostRequest build their
 * requests their own way.
 */
public abstract class NetRequest {

    public abstract String getServerUrl();

    /**
     * Names the feature the request belongs to.
     */
    public abstract String getModuleName();

    /**
     * Flags that tell the runner how to handle this request; 0 for none.
     */
    protected long getStrategy() {
        return 0;
    }

    /**
     * The form fields to post; none unless a subclass gives them.
     */
    protected Map<String, String> buildParams() {
        return null;
    }

    /**
     * The OkHttp request: a form POST of buildParams() to getServerUrl().
     */
    public Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> params = buildParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(getServerUrl()).post(form.build()).build();
    }
}
