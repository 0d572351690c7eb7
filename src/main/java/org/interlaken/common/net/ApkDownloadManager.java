/* Stand-in for the interlaken SDK's ApkDownloadManager (org.interlaken, not served by any registry), under the SDK's own (minified) member names: a(task) downloads the APK at task.b, titled task.a, for the package task.c. Here the download goes to the platform's DownloadManager, into the public Downloads folder as PACKAGE.apk. */
package org.interlaken.common.net;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

public class ApkDownloadManager {

    /** One APK to download: a is its title, b its URL, c its package name. */
    public static class a {
        public String a;
        public String b;
        public String c;
    }

    private final Context context;

    public ApkDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Enqueues the download; a task without a URL is ignored. */
    public void a(a task) {
        if (task == null || TextUtils.isEmpty(task.b)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.b));
        request.setTitle(task.a);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, task.c + ".apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
