/*
 * Base class for Volley requests whose body is a form entity supplied by a subclass. The entity is
 * built on the first call to getBodyContentType or getBody and then cached for both. The cache key
 * gets the variant appended, so the same URL with different variants is cached separately. Every
 * request runs at IMMEDIATE priority.
 */
package launcher.guide;

import java.io.ByteArrayOutputStream;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public abstract class FormRequest<T> extends JsonRequest<T> {
    private ByteArrayEntity entity;
    private long variant;

    public FormRequest(String url, ParsedRequest.Parser<JSONObject, T> parser, ResultListener2<Result<T>> listener, Object tag, long variant) {
        this(1, url, parser, listener, tag, variant);
    }

    public FormRequest(int method, String url, ParsedRequest.Parser<JSONObject, T> parser, ResultListener2<Result<T>> listener, Object tag, long variant) {
        super(method, url, parser, listener, tag);
        this.variant = variant;

        // 15-second timeout, zero retries, backoff multiplier 0.5.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 0.5F));
    }

    @Override
    public String getBodyContentType() {
        if (entity == null) {
            entity = buildEntity();
        }

        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (entity == null) {
            entity = buildEntity();
        }

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = null;

        try {
            entity.writeTo(outputStream);
            data = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception ignored) {
            // Ignoring this exception
        }

        // If writing the entity fails, the body is null.
        return data;
    }

    @Override
    public String getCacheKey() {
        // For example, variant 7 turns key K into "K__7".
        return super.getCacheKey() + "__" + variant;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    protected abstract ByteArrayEntity buildEntity();
}
