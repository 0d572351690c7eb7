/*
 * Performs HTTP transfers whose request and response formats depend on an integer mode, reporting
 * the outcome as a FetchResult with a status and an HTTP code. fetch builds a FetchTask and runs
 * it on the calling thread, while FetchTask.call runs the same work and then hands the result to a
 * FetchCallback looked up in callbacks by the task's URL. Modes 4 and 5 send a bare GET; other
 * modes POST the body framed by ByteCodec, and the reply body is decoded through StreamUtils
 * according to the same mode.
 */
package launcher.guide;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载器，采用单例模式。
 */
public class RemoteFetcher {
    public static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static RemoteFetcher instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * Keyed by URL, so all tasks for the same URL notify the same callback.
     */
    private final HashMap<String, FetchCallback> callbacks = new HashMap<>();

    private RemoteFetcher() {
    }

    public static RemoteFetcher getInstance() {
        if (instance == null) {
            synchronized (RemoteFetcher.class) {
                if (instance == null) {
                    instance = new RemoteFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * 同步获取数据
     * @param url 请求地址
     * @param postData 提交数据
     * @param method 传输模式
     * @return 下载结果
     */
    public FetchResult fetch(String url, byte[] postData, int method) {
        // Calls execute rather than runAndNotify, so no callback fires and the caller's thread
        // blocks for the whole request.
        FetchTask task = new FetchTask(url, postData, method);
        return task.execute();
    }

    class FetchTask implements Callable {
        private byte[] body;
        private int mode;
        private String url;

        @Override
        public Object call() throws Exception {
            return runAndNotify();
        }

        FetchTask(String url, byte[] body, int mode) {
            this.url = url;
            this.body = body;
            this.mode = mode;
        }

        private FetchResult execute() {
            FetchResult fetchResult = new FetchResult();
            OkHttpClient httpClient = HttpClientHolder.getClient();
            Request.Builder builder = new Request.Builder();
            Request request;

            // Transfer type 1 (modes 4 and 5) builds a GET, and postData is ignored.
            if (getTransferType() == 1) {
                request = builder.url(url).build();
            } else {
                byte[] encodeBytes = encode(body);
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, encodeBytes);
                request = builder.url(url).post(requestBody).build();
            }

            Response response = HttpClientHolder.execute(httpClient, request);
            if (response == null) {
                // -2 means no response at all, because HttpClientHolder.execute returned null
                // after an exception.
                fetchResult.status = -2;
            } else {
                onResponse(response);

                int statusCode = response.code();
                fetchResult.httpCode = statusCode;
                // Any 2xx code counts as success (0); other codes give -5 and the body is closed
                // unread.
                fetchResult.status = (statusCode >= 200 && statusCode < 300) ? 0 : -5;
                if (fetchResult.status == 0) {
                    InputStream counting = null;
                    InputStream ins;
                    try {
                        ResponseBody responseBody = response.body();
                        ins = new CountingInputStream(responseBody.byteStream());
                        // Transport gzip, detected from Content-Encoding, is unwrapped before
                        // decode applies the format chosen by the mode.
                        if (HttpClientHolder.isGzipEncoded(response)) {
                            ins = new GZIPInputStream(ins);
                        }
                        // counting holds the outermost stream, so the finally block closes the
                        // whole chain even when decode throws.
                        counting = ins;
                        byte[] result = decode(ins);
                        fetchResult.data = result;
                        fetchResult.data = result;
                        // A 2xx reply whose decoded body is null or empty becomes -6, which
                        // separates empty replies from read failures (-3).
                        if (result != null && result.length > 0) {
                            fetchResult.status = 0;
                        } else {
                            fetchResult.status = -6;
                        }
                        response.close();
                    } catch (Exception e) {
                        // Any read or decode exception, such as a bad gzip header, gives -3;
                        // response.close is skipped then, but the finally block still closes the
                        // body stream.
                        fetchResult.status = -3;
                    } finally {
                        ByteCodec.closeQuietly(counting);
                    }
                } else {
                    response.close();
                }
            }
            return fetchResult;
        }

        /**
         * 下载并返回下载结果.
         * @return 下载结果
         */
        public FetchResult runAndNotify() throws Exception {
            FetchResult result;
            try {
                // execute already handles its own network failures; this catch turns anything else
                // that escapes into -3 so the callback still runs.
                result = execute();
            } catch (Exception e) {
                result = new FetchResult();
                result.status = -3;
            }

            FetchCallback callback = null;
            if (!TextUtils.isEmpty(url)) {
                // A callback is found only when one is stored under exactly the same URL string.
                callback = callbacks.get(url);
            }
            if (callback != null) {
                callback.onResult(result);
            }
            return result;
        }

        /**
         * 解压下载内容
         * @param in 数据流
         * @return 返回解压后的数据
         */
        private byte[] decode(InputStream in) {
            if (in == null) {
                return null;
            }
            // Mode 1 inflates, mode 2 gunzips, and any other mode returns the bytes as read.
            switch (mode) {
                case 1:
                    return StreamUtils.inflate(in);
                case 2:
                    return StreamUtils.gunzip(in);
                default:
                    return StreamUtils.readAll(in);
            }
        }

        /**
         * 根据网络模式对数据进行打包
         * @param body 请求体
         * @return 封包后的数据
         */
        private byte[] encode(byte[] body) {
            if (body == null) {
                return null;
            }
            ByteCodec encoder = new ByteCodec(body);
            switch (mode) {
                case 1:
                    // Compresses first and then prefixes, so the 2-byte length is that of the
                    // compressed bytes: a body that deflates to 300 bytes is sent as 0x012C
                    // followed by those 300 bytes.
                    return encoder.deflate().withLengthPrefix().getData();
                case 2:
                    // Frames the body with the fixed version 5 and key 94, as version, length,
                    // CRC32 and the XORed bytes.
                    return encoder.xorEncrypt(5, 94).getData();
                default:
                    return encoder.getData();
            }
        }

        /**
         * 根据网络模式判断请求是否不带请求体，1 表示不带
         * @return int
         */
        private int getTransferType() {
            // Only modes 4 and 5 send no body; every other value, including unknown ones, sends a
            // POST.
            switch (mode) {
                case 4:
                case 5:
                    return 1;
                default:
                    return 0;
            }
        }

        private void onResponse(Response response) {
        }
    }

    public interface FetchCallback {
        void onResult(FetchResult fetchResult);
    }

    public static class FetchResult {
        public byte[] data;
        /**
         * -1 remains only if nothing set a status; the code otherwise sets 0 for success, -2 for
         * no response, -3 for an exception, -5 for a non-2xx code and -6 for an empty body.
         */
        public int status = -1;
        public int httpCode = -1;
    }

}
