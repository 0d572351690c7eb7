/*
 * Turns the subclass's contentType, contentLength and writeTo into an OkHttp POST to getServerUrl.
 * The anonymous body is only a bridge that calls back into the request each time OkHttp asks.
 */
package launcher.guide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A NetRequest that posts a body the subclass writes itself, of its own type and length.
 */
public abstract class PostRequest extends NetRequest {

    public abstract MediaType contentType();

    /**
     * Must equal the number of bytes writeTo produces; OkHttp treats -1 as an unknown length.
     */
    public abstract long contentLength();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    @Override
    public Request buildRequest() {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return PostRequest.this.contentType();
            }

            @Override
            public long contentLength() {
                return PostRequest.this.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                PostRequest.this.writeTo(sink);
            }
        };
        return new Request.Builder().url(getServerUrl()).post(body).build();
    }
}
