/*
 * Form-encoded request for hot words. It uses FormRequest's default method 1, Volley's POST, and
 * builds its body from the same signed query as the app-list request.
 */
package launcher.guide;

import android.content.Context;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

class HotWordsRequest extends FormRequest<AppHotWordList> {
    protected Context context;
    protected SearchParams params;

    public HotWordsRequest(String url, ResultListener2<Result<AppHotWordList>> listener, long variant, Context context, SearchParams params, ParsedRequest.Parser<JSONObject, AppHotWordList> parser) {
        super(url, parser, listener, null, variant);

        this.context = context.getApplicationContext();
        this.params = params;

        // The entity built here is not kept; FormRequest builds it again when it needs it.
        buildEntity();
    }

    @Override
    public ByteArrayEntity buildEntity() {
        String json = SignedUrlBuilder.buildQuery(context, params);
        ByteArrayEntity entity = new ByteArrayEntity(json.getBytes());
        entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        return entity;
    }
}
