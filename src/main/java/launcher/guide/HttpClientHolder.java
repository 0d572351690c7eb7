package launcher.guide;

import java.util.concurrent.TimeUnit;

/**
 * 缓存{@link enp}对象
 */
public class HttpClientHolder {
    private static enp client;

    /**
     * 生成或取到全局缓存的client
     */
    public static enp getClient() {
        if (client == null) {
            client = new enp.a()
                    .a(10000, TimeUnit.MILLISECONDS)
                    .c(20000, TimeUnit.MILLISECONDS)
                    .b(20000, TimeUnit.MILLISECONDS)
                    .a(true)
                    .b(true)
                    .a();
        }
        return client;
    }

    public static boolean isGzipEncoded(enu response) {
        String encoding = response.a("Content-Encoding");
        return encoding != null && "gzip".equalsIgnoreCase(encoding);
    }

    /**
     * 执行http请求，返回响应，失败时返回 null
     */
    public static enu execute(enp client, ens request) {
        enu response;
        try {
            response = client.a(request).b();
        } catch (Exception e) {
            return null;
        }
        return response;
    }
}
