package com.apollo.downloadlibrary;

/**
 * Told on the main thread about each download of the DownloadManager it is added to.
 */
public interface DownloadListener2 {

    /**
     * The download left the queue and its connection is being opened.
     */
    void onStart(long downloadId);

    /**
     * Downloads here are never paused: this is not called.
     */
    void onPause(long downloadId);

    /**
     * Downloads here are never paused: this is not called.
     */
    void onResume(long downloadId);

    /**
     * The download was enqueued and waits for its turn.
     */
    void onWait(DownloadInfo info);

    /**
     * The whole file is at info.mFileName.
     */
    void onSuccess(DownloadInfo info);

    /**
     * The download failed (no allowed network, an HTTP error or an I/O error); the partial file
     * is deleted.
     */
    void onFailure(DownloadInfo info);

    /**
     * The download was removed from the manager.
     */
    void onRemove(DownloadInfo info);

    /**
     * More bytes arrived: info.mCurrentByte of info.mTotalByte (0 while the size is unknown).
     */
    void onProgress(DownloadInfo info);

    /**
     * A waiting or running download was stopped by remove, before onRemove.
     */
    void onCancel(DownloadInfo info);
}
