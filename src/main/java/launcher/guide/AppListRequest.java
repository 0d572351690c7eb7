/*
 * Form-encoded request for app lists. Its body is the signed query built from the application
 * context and the SearchParams, and the supplied parser turns the response into an AppListBundle.
 */
package launcher.guide;

import android.content.Context;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

class AppListRequest extends FormRequest<AppListBundle> {
    protected Context context;
    protected SearchParams params;

    public AppListRequest(String url, ResultListener2<Result<AppListBundle>> listener, long variant, Context context, SearchParams params, ParsedRequest.Parser<JSONObject, AppListBundle> parser) {
        // Method 1 is Volley's POST.
        this(1, url, listener, variant, context, params, parser);

    }

    public AppListRequest(int method, String url, ResultListener2<Result<AppListBundle>> listener, long variant, Context context, SearchParams params, ParsedRequest.Parser<JSONObject, AppListBundle> parser) {
        super(method, url, parser, listener, null, variant);

        // The application context is kept, so the request does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.params = params;

        // The returned entity is not stored; FormRequest calls buildEntity again the first time
        // the body or content type is needed.
        buildEntity();
    }

    @Override
    public ByteArrayEntity buildEntity() {
        final String json = SignedUrlBuilder.buildQuery(context, params);

        ByteArrayEntity entity = new ByteArrayEntity(json.getBytes());
        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");

        return entity;
    }
}
