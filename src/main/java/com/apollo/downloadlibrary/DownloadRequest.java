package com.apollo.downloadlibrary;

import android.net.Uri;

/**
 * What to download and where to: given to DownloadManager.enqueue.
 */
public class DownloadRequest {
    final Uri uri;
    int allowedNetworkTypes = -1;
    int notificationVisibility;
    String destinationDir;
    String destinationName;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * Bit 1 allows mobile data and bit 2 Wi-Fi (as in android.app.DownloadManager); -1, the
     * default, allows any network.
     */
    public void setAllowedNetworkTypes(int flags) {
        this.allowedNetworkTypes = flags;
    }

    /**
     * As in android.app.DownloadManager: 0 shows a progress notification while it runs, 1 that
     * and a notification when it completes, 3 only the one when it completes; any other value
     * (2 is "hidden") shows none.
     */
    public void setNotificationVisibility(int visibility) {
        this.notificationVisibility = visibility;
    }

    /**
     * The file to write, as a directory and a file name in it.
     */
    public void setDestination(String dir, String fileName) {
        this.destinationDir = dir;
        this.destinationName = fileName;
    }
}
