/*
 * Keeps one lazily built OkHttpClient with fixed timeouts, retries and redirects, and an
 * interceptor that passes each request URL through ServerUtil.rewriteUrl and swaps in the result
 * when it differs. execute runs a blocking call and turns any failure into null instead of an
 * exception, and isGzipEncoded checks the Content-Encoding header.
 */
package launcher.guide;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存{@link OkHttpClient}对象
 */
public class HttpClientHolder {
    private static OkHttpClient client;

    /**
     * 生成或取到全局缓存的client
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Hosts under .example go to the content server when one is set.
                            Request request = chain.request();
                            String url = request.url().toString();
                            String target = ServerUtil.rewriteUrl(url);
                            // Rebuilds the request only when the URL changed; newBuilder keeps the
                            // original method, headers and body.
                            if (!target.equals(url)) {
                                request = request.newBuilder().url(target).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }

    public static boolean isGzipEncoded(Response response) {
        String encoding = response.header("Content-Encoding");
        // The comparison ignores case, so "GZIP" also counts, and a missing header returns false.
        return encoding != null && "gzip".equalsIgnoreCase(encoding);
    }

    /**
     * 执行http请求，返回响应，失败时返回 null
     */
    public static Response execute(OkHttpClient client, Request request) {
        Response response;
        try {
            // Blocks the calling thread until the server replies; the caller owns the returned
            // Response and has to close it.
            response = client.newCall(request).execute();
        } catch (Exception e) {
            // Any exception, including a timeout from the limits above, becomes null, which
            // RemoteFetcher reports as status -2.
            return null;
        }
        return response;
    }
}
