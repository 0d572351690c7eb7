/*
 * Downloads one wallpaper's files in parallel to the local paths stored on the item: the source
 * file, its preview image and, if the item has one, the uploader's icon. Each download's callbacks
 * flip a shared ready flag. Every success calls checkComplete, which reports the result once all
 * three flags are true. The first error goes through notifyFailure, whose failed flag lets only
 * one failure through. The listener gets progress for the source file only, plus the final
 * outcome.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class DownloadUseCase extends AsyncUseCase<DownloadUseCase.DownloadRequest, DownloadUseCase.DownloadResult> {

    private DownloadListener2 listener;
    /**
     * These ready flags are shared by the three download callbacks. userIconReady is set straight
     * to true when the item has no icon URL.
     */
    private boolean userIconReady = false;
    private boolean sourceReady = false;
    private boolean preImgReady = false;
    /**
     * Set by the first error so that later errors from the other downloads don't repeat onComplete
     * or the failure notice. It is cleared at each download() call.
     */
    private boolean failed = false;

    @Override
    protected void doExecute(DownloadUseCase.DownloadRequest target) {
        download(target);
    }

    protected void download(final DownloadUseCase.DownloadRequest target) {
        failed = false;
        DownloadBuilder.with(target.context)
                .setType(34)
                .setUrl(target.item.source_url)
                .setTargetFile(new File(target.item.local_url))
                .setProgressEnabled(true)
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onStart() {
                        sourceReady = false;
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        sourceReady = true;
                        checkComplete(target.item);
                    }

                    @Override
                    public void onError(int code, String message) {
                        sourceReady = false;
                        notifyFailure(message);
                    }

                    @Override
                    public void onProgress(long current, long total, boolean finish) {
                        super.onProgress(current, total, finish);
                        // Turns the fraction done into a whole percent: 512 of 2048 bytes gives
                        // 0.25, then 25. A total of 0 gives NaN, which casts to 0, or Infinity,
                        // which casts to Integer.MAX_VALUE and is dropped by the range check.
                        float percent = current * 1.0f / total;
                        int result = (int) (percent * 100);
                        // Only 0 to 99 is passed on; 100 never is, because completion reaches the
                        // listener through checkComplete instead.
                        if (result >= 0 && result < 100) {
                            if (listener != null) {
                                listener.onProgress(result);
                            }
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }
                }).build().start();
        // The preview image download has no progress tracking; its state matters only to the
        // completion check.
        DownloadBuilder.with(target.context)
                .setType(34)
                .setUrl(target.item.s_img)
                .setTargetFile(new File(target.item.local_pre_img_path))
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onStart() {
                        preImgReady = false;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        preImgReady = true;
                        checkComplete(target.item);
                    }

                    @Override
                    public void onError(int code, String message) {
                        preImgReady = false;
                        notifyFailure(message);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }).build().start();
        // With no icon URL the icon counts as ready, so completion waits on the other two
        // downloads alone.
        if (TextUtils.isEmpty(target.item.user_icon)) {
            userIconReady = true;
        } else {
            DownloadBuilder.with(target.context)
                    .setType(34)
                    .setUrl(target.item.user_icon)
                    .setTargetFile(new File(target.item.user_icon_path))
                    .setCallback(new DownloadCallback() {
                        @Override
                        public void onStart() {
                            userIconReady = false;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            userIconReady = true;
                            checkComplete(target.item);
                        }

                        @Override
                        public void onError(int code, String message) {
                            userIconReady = false;
                            notifyFailure(message);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    }).build().start();
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Reports failure once per download() call: onComplete goes to the callback and a reason code
     * goes to the listener. The code is 2 by default, 3 for the message "Software caused
     * connection abort", and 4 for "Socket closed" or "Canceled".
     */
    private void notifyFailure(String message) {
        if (!failed) {
            getCallback().onComplete();
            failed = true;
            int reason = 2;
            if (TextUtils.equals(message, "Software caused connection abort")) {
                reason = 3;
            } else if (TextUtils.equals(message, "Socket closed") || TextUtils.equals(message, "Canceled")) {
                reason = 4;
            }
            if (listener != null) {
                listener.onFailure("fail", reason);
            }
        }
    }

    /**
     * Called after each success; only the last of the three passes the check. The result goes to
     * the callback, and the listener is told through onFailure with "success" and reason 1.
     */
    private void checkComplete(WallpaperData item) {
        if (sourceReady && preImgReady && userIconReady) {
            getCallback().onResult(new DownloadResult(item));
            if (listener != null) {
                listener.onFailure("success", 1);
            }
        }
    }

    /**
     * The reason in onFailure is 1 for success and 2 to 4 for failures, as set by checkComplete
     * and notifyFailure.
     */
    public interface DownloadListener2 {

        void onCancel();

        void onProgress(int progress);

        void onFailure(String message, int reason);
    }

    /**
     * DownloadUseCase reads these private fields directly, which nesting allows. item must carry
     * the source, preview and icon URLs and their local target paths.
     */
    public static final class DownloadRequest implements UseCaseRequest {

        private Context context;
        private WallpaperData item;

        public DownloadRequest(Context context, WallpaperData item) {
            this.context = context;
            this.item = item;
        }
    }

    public static final class DownloadResult implements UseCaseResponse {

        private WallpaperData result;

        DownloadResult(WallpaperData result) {
            this.result = result;
        }

        public WallpaperData getResult() {
            return result;
        }
    }
}
