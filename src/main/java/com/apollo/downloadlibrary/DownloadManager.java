/*
 * Downloads each enqueued request on one worker thread, strictly in enqueue order, and writes the
 * response body to the request's file. Every DownloadInfo stays in the shared downloads map, and
 * each running call stays in the calls map; both maps and nextId are guarded by the instance lock.
 * enqueue assigns the id, posts onWait and hands download() to the executor. download() marks the
 * info running, streams the file with throttled progress and then sets its final status. remove()
 * can run on any thread at the same time: it marks a waiting or running download canceled and
 * cancels its call, and download() checks for that status at both of its locked steps.
 */
package com.apollo.downloadlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP(S), one at a time in the order they were enqueued, and tells its
 * listeners on the main thread. The downloads are kept in memory under ids from 1 up until they
 * are removed.
 */
public class DownloadManager {
    /**
     * Used as the notification channel id and also as the tag for notify and cancel, so each
     * download's notification is keyed by this tag plus its id cast to int.
     */
    private static final String CHANNEL_ID = "downloads";
    /**
     * Minimum milliseconds between two progress events (and progress notification updates) while
     * bytes are being read.
     */
    private static final long PROGRESS_INTERVAL = 200L;
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static DownloadManager instance;

    /**
     * Event codes are passed to notifyListeners, which maps each one to its listener method.
     */
    private static final int EVENT_WAIT = 0;
    private static final int EVENT_START = 1;
    private static final int EVENT_PROGRESS = 2;
    private static final int EVENT_SUCCESS = 3;
    private static final int EVENT_FAILURE = 4;
    private static final int EVENT_CANCEL = 5;
    private static final int EVENT_REMOVE = 6;

    private final Context context;
    /**
     * Every listener callback is posted here, so callbacks run on the main thread in the order
     * they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With a single thread, one download runs at a time and the others wait in enqueue order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Insertion order keeps the downloads oldest first, which is the order getDownloadInfos
     * returns.
     */
    private final Map<Long, DownloadInfo> downloads = new LinkedHashMap<>();
    /**
     * Holds only downloads between the RUNNING step and their end, so remove can cancel their HTTP
     * call.
     */
    private final Map<Long, Call> calls = new LinkedHashMap<>();
    /**
     * A copy-on-write list lets the main-thread loop in notifyListeners iterate while other
     * threads add or remove listeners.
     */
    private final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    /**
     * Read and incremented only under the lock, so concurrent enqueues get distinct ids 1, 2, 3
     * and so on.
     */
    private long nextId = 1;

    private DownloadManager(Context context) {
        // The application context is kept because the singleton outlives the activity that first
        // asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void addListener(DownloadListener2 listener) {
        // A listener added twice is kept once, so it is not told about each event twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * Once no listener is left, forgets the downloads that have ended (succeeded or failed).
     * Waiting and running ones go on.
     */
    public synchronized void release() {
        // While any listener is registered nothing is forgotten.
        if (!listeners.isEmpty()) {
            return;
        }
        Iterator<DownloadInfo> it = downloads.values().iterator();
        while (it.hasNext()) {
            int status = it.next().mStatus;
            // Canceled downloads are not in the map, since remove already took them out. Pending
            // and running ones are kept so their worker can still finish.
            if (status == DownloadInfo.STATUS_SUCCESSFUL || status == DownloadInfo.STATUS_FAILED) {
                it.remove();
            }
        }
    }

    /**
     * Queues the download and returns its id.
     */
    public long enqueue(DownloadRequest request) {
        final DownloadInfo info = new DownloadInfo();
        info.mUri = request.uri.toString();
        info.mFileName = new File(request.destinationDir, request.destinationName).getAbsolutePath();
        info.allowedNetworkTypes = request.allowedNetworkTypes;
        info.notificationVisibility = request.notificationVisibility;
        // Taking the id and storing the info in one locked step keeps ids unique and makes the
        // info findable before the worker starts.
        synchronized (this) {
            info.mId = nextId++;
            downloads.put(info.mId, info);
        }
        // WAIT is posted on this thread before the task is submitted, so on the main thread it
        // always comes before the worker's START.
        notifyListeners(info, EVENT_WAIT);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        return info.mId;
    }

    /**
     * Null when no download has this id (never enqueued, or removed).
     */
    public synchronized DownloadInfo getDownloadInfo(long id) {
        return downloads.get(id);
    }

    /**
     * The downloads of this url, oldest first; empty when there is none.
     */
    public synchronized List<DownloadInfo> getDownloadInfos(String url) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            if (info.mUri.equals(url)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Stops each of these downloads that still waits or runs, deletes its file and forgets it.
     */
    public void remove(long[] ids) {
        // An unknown or already removed id is skipped, so a duplicate id in the array is handled
        // only once.
        for (long id : ids) {
            DownloadInfo info;
            Call call;
            boolean active;
            synchronized (this) {
                info = downloads.remove(id);
                call = calls.remove(id);
                if (info == null) {
                    continue;
                }
                // Only waiting or running downloads become CANCELED; a finished download keeps its
                // status, but its file is still deleted below.
                active = info.mStatus == DownloadInfo.STATUS_PENDING || info.mStatus == DownloadInfo.STATUS_RUNNING;
                if (active) {
                    info.mStatus = DownloadInfo.STATUS_CANCELED;
                }
            }
            // The cancel happens outside the lock. It makes the worker's execute or read throw,
            // and the worker then sees CANCELED and stays silent.
            if (call != null) {
                call.cancel();
            }
            new File(info.mFileName).delete();
            cancelNotification(info);
            // onCancel is posted only for a download that had not ended, and always before
            // onRemove.
            if (active) {
                notifyListeners(info, EVENT_CANCEL);
            }
            notifyListeners(info, EVENT_REMOVE);
        }
    }

    /**
     * Runs on the executor thread.
     */
    private void download(DownloadInfo info) {
        Call call = null;
        try {
            // The builder throws for a url that is not http or https. The call stays null, and the
            // download still starts and then fails.
            call = client.newCall(new Request.Builder().url(info.mUri).build());
        } catch (IllegalArgumentException e) {
            // not an http or https url: the download fails
        }
        synchronized (this) {
            // A download removed while it waited is already CANCELED and out of the map, so it
            // ends here with no events.
            if (info.mStatus != DownloadInfo.STATUS_PENDING) {
                return;
            }
            // Setting RUNNING and registering the call in one locked step means remove sees either
            // a pending download (which returns above) or a running one whose call it can cancel.
            info.mStatus = DownloadInfo.STATUS_RUNNING;
            if (call != null) {
                calls.put(info.mId, call);
            }
        }
        notifyListeners(info, EVENT_START);
        File file = new File(info.mFileName);
        boolean ok = false;
        // When the active network is not allowed, or there is no call, ok stays false and the
        // download fails after onStart.
        if (call != null && isNetworkAllowed(info.allowedNetworkTypes)) {
            Response response = null;
            OutputStream out = null;
            try {
                response = call.execute();
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // contentLength is -1 when the server sends no length; clamping it gives 0,
                    // which the listener interface treats as unknown.
                    info.mTotalByte = Math.max(0, body.contentLength());
                    File dir = file.getParentFile();
                    // If mkdirs fails, opening the stream throws an IOException, which ends as a
                    // failure.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Starting from 0 makes the first chunk report at once, since uptime is far
                    // beyond 200 ms by then. After that, chunks arriving every 50 ms produce about
                    // one event per four chunks.
                    long lastProgress = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.mCurrentByte += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastProgress >= PROGRESS_INTERVAL) {
                            lastProgress = now;
                            showNotification(info, false);
                            notifyListeners(info, EVENT_PROGRESS);
                        }
                    }
                    // Reached only when the whole body was read; an unsuccessful HTTP code leaves
                    // ok false.
                    ok = true;
                }
            } catch (IOException e) {
                ok = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A failed close may leave the file incomplete, so it counts as a failure.
                        ok = false;
                    }
                }
                if (response != null) {
                    response.close();
                }
            }
        }
        synchronized (this) {
            calls.remove(info.mId);
            // remove ran during the transfer and already posted onCancel and onRemove. The file is
            // deleted again because the stream may have recreated it after remove deleted it.
            if (info.mStatus == DownloadInfo.STATUS_CANCELED) {
                file.delete();
                cancelNotification(info);
                return;
            }
            // The final status is set under the lock, so a later remove sees an ended download and
            // posts no onCancel.
            info.mStatus = ok ? DownloadInfo.STATUS_SUCCESSFUL : DownloadInfo.STATUS_FAILED;
        }
        if (ok) {
            // The last chunk may have fallen inside the throttle interval, so one more progress
            // event reports the final byte count before onSuccess.
            showNotification(info, true);
            notifyListeners(info, EVENT_PROGRESS);
            notifyListeners(info, EVENT_SUCCESS);
        } else {
            // The partial file is deleted and any progress notification is cleared before
            // onFailure.
            file.delete();
            cancelNotification(info);
            notifyListeners(info, EVENT_FAILURE);
        }
    }

    /**
     * Bit 1 of the allowed types stands for mobile data, bit 2 for Wi-Fi; other networks (e.g.
     * ethernet) are always allowed. Without any network the download cannot be allowed.
     */
    private boolean isNetworkAllowed(int allowedTypes) {
        // Example: with the default -1 every bit is set, so both mobile and Wi-Fi pass; with 2,
        // Wi-Fi passes and mobile data is refused.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return (allowedTypes & 1) != 0;
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return (allowedTypes & 2) != 0;
        }
        return true;
    }

    /**
     * Progress for visibility 0 and 1, completion for 1 and 3, nothing otherwise.
     */
    private void showNotification(DownloadInfo info, boolean completed) {
        int visibility = info.notificationVisibility;
        // Example: visibility 0 shows progress, and at completion the progress notification is
        // cancelled; visibility 1 shows both; visibility 2 shows nothing.
        boolean show = completed ? (visibility == 1 || visibility == 3) : (visibility == 0 || visibility == 1);
        if (!show) {
            if (completed) {
                cancelNotification(info);
            }
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel in place, so this
            // runs on every call.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(new File(info.mFileName).getName());
        if (completed) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true);
        } else {
            // Both values are clamped to int for setProgress, so sizes above Integer.MAX_VALUE
            // saturate. A max of 0 (size unknown) gives an indeterminate bar.
            int max = (int) Math.min(info.mTotalByte, Integer.MAX_VALUE);
            int progress = (int) Math.min(info.mCurrentByte, Integer.MAX_VALUE);
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true)
                    .setProgress(max, progress, max == 0);
        }
        nm.notify(CHANNEL_ID, (int) info.mId, builder.build());
    }

    private void cancelNotification(DownloadInfo info) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(CHANNEL_ID, (int) info.mId);
    }

    /**
     * The info is posted by reference, so a listener reads its fields when the runnable runs,
     * which may be later values than those at posting time.
     */
    private void notifyListeners(final DownloadInfo info, final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener2 listener : listeners) {
                    switch (event) {
                        case EVENT_WAIT:
                            listener.onWait(info);
                            break;
                        case EVENT_START:
                            listener.onStart(info.mId);
                            break;
                        case EVENT_PROGRESS:
                            listener.onProgress(info);
                            break;
                        case EVENT_SUCCESS:
                            listener.onSuccess(info);
                            break;
                        case EVENT_FAILURE:
                            listener.onFailure(info);
                            break;
                        case EVENT_CANCEL:
                            listener.onCancel(info);
                            break;
                        case EVENT_REMOVE:
                            listener.onRemove(info);
                            break;
                    }
                }
            }
        });
    }
}
