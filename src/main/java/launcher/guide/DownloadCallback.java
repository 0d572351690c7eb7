package launcher.guide;

/**
 * What a DownloadBuilder download reports, on the main thread: onStart when it begins, onProgress
 * (only when progress is enabled) while bytes arrive, then onSuccess with the written file or
 * onError with the HTTP code (0 without one) and the reason. A download stopped by cancel reports
 * onCanceled and then onError with the message "Canceled".
 */
public abstract class DownloadCallback {

    public abstract void onStart();

    public void onProgress(long current, long total, boolean finish) {
    }

    public abstract void onSuccess(Object result);

    public abstract void onError(int code, String message);

    public abstract void onCanceled();
}
