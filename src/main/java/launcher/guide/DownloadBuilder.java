/*
 * Callers chain with, the setters and start; build only returns the same object. start enqueues
 * the request on OkHttp's threads, and write streams to disk on that thread. Every callback is
 * posted to the main thread through one shared handler. The static map ties each running URL to
 * its call, so cancel reaches it from anywhere.
 */
package launcher.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into a file through the shared OkHttp client. The bytes go to a ".tmp" file
 * next to the target, which is renamed to the target only when complete, so the target exists
 * only as a whole file. A running download can be stopped by its URL with cancel.
 */
public class DownloadBuilder {
    /**
     * Keyed by URL, so a later start of the same URL replaces the entry and cancel reaches only
     * that later call.
     */
    private static final Map<String, Call> running = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private int type;
    private String url;
    private File targetFile;
    private boolean progressEnabled;
    private DownloadCallback callback;

    private DownloadBuilder(Context context) {
        this.context = context;
    }

    public static DownloadBuilder with(Context context) {
        return new DownloadBuilder(context);
    }

    public DownloadBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public DownloadBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder setTargetFile(File targetFile) {
        this.targetFile = targetFile;
        return this;
    }

    public DownloadBuilder setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
        return this;
    }

    public DownloadBuilder setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadBuilder build() {
        return this;
    }

    /**
     * The callback must be set before this. onStart is posted first, so it reaches the main thread
     * ahead of every other callback.
     */
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Call call;
        try {
            // A URL OkHttp cannot parse throws here. It is reported as onError with code 0.
            call = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build());
        } catch (Exception e) {
            failed(0, e.getMessage());
            return;
        }
        // Stored before enqueue, so cancel can find the call at once.
        running.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(url);
                // A call stopped by cancel arrives here. The caller then gets onCanceled followed
                // by onError(0, "Canceled").
                if (call.isCanceled()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCanceled();
                        }
                    });
                    failed(0, "Canceled");
                } else {
                    failed(0, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply passes its HTTP status on, for example onError(404, ...),
                    // and writes no file.
                    if (!response.isSuccessful()) {
                        failed(response.code(), response.message());
                        return;
                    }
                    write(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(targetFile);
                        }
                    });
                } catch (IOException e) {
                    // Write errors take the same path as network failures, so a cancel during
                    // streaming also reports onCanceled.
                    onFailure(call, e);
                } finally {
                    // Runs on every outcome; closing the response releases its connection.
                    running.remove(url);
                    response.close();
                }
            }
        });
    }

    /**
     * Stops the download of this URL, if one is running.
     */
    public static void cancel(String url) {
        Call call = running.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void write(Response response) throws IOException {
        File dir = targetFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(targetFile.getPath() + ".tmp");
        // contentLength is -1 when the server sends no length, and then the finished flag in
        // onProgress never becomes true.
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(temp);
        long current = 0;
        boolean complete = false;
        try {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream. With a length of
            // 20000, reads of 8192, 8192 and 3616 report 8192, 16384 and 20000, and only the last
            // report is finished.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                current += n;
                if (progressEnabled) {
                    // Copies the count into a final local, because current keeps changing while
                    // the post waits.
                    final long done = current;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(done, total, done == total);
                        }
                    });
                }
            }
            complete = true;
        } finally {
            out.close();
            in.close();
            // Deletes a partly written temp file when reading or writing threw.
            if (!complete) {
                temp.delete();
            }
        }
        // When the rename fails, the temp file is removed and the IOException goes to onFailure
        // via onResponse.
        if (!temp.renameTo(targetFile)) {
            temp.delete();
            throw new IOException("can't write " + targetFile);
        }
    }

    /**
     * Code 0 stands for failures without an HTTP status: a bad URL, a network error or a cancel.
     */
    private void failed(final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    /**
     * The handler runs on the main looper, so callbacks run on the UI thread in the order they
     * were posted.
     */
    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
