package com.apollo.downloadlibrary;

/**
 * The state of one download of the DownloadManager. The manager updates it in place while the
 * download runs.
 */
public class DownloadInfo {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_CANCELED = 32;

    /**
     * Ids start at 1.
     */
    public long mId;
    public String mUri;
    /**
     * The full path of the file being written.
     */
    public String mFileName;
    public volatile long mCurrentByte;
    /**
     * The size the server announced, 0 while unknown.
     */
    public volatile long mTotalByte;
    public volatile int mStatus = STATUS_PENDING;
    int allowedNetworkTypes;
    int notificationVisibility;
}
