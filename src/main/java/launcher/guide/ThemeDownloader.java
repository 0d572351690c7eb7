/*
 * Downloads a theme for one themeId into the path LocalFileUtil gives for that id, using the
 * package name both as the request URL and as the cancel key. On success the listener gets the
 * wallpaper path for the same id through onFinished, and errors are reported as onCancelled.
 * cancel stops the download and deletes the temporary file when a path exists for it.
 */
package launcher.guide;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ThemeDownloader {
    private Context context;
    private String packageName;
    private int themeId;
    private DownloadListener2 listener;

    public interface DownloadListener2 {
        void onCancelled();
        void onFinished(String path);
    }

    public ThemeDownloader(Context ctx, String pkgName, int themeId, DownloadListener2 listener) {
        this.packageName = pkgName;
        this.context = ctx;
        this.themeId = themeId;
        this.listener = listener;
    }

    public void start() {
        DownloadBuilder.with(context)
                .setType(34)
                .setUrl(packageName)
                .setTargetFile(new File(LocalFileUtil.getDownloadPath(context, themeId)))
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        String temp = LocalFileUtil.getWallpaperPath(context, themeId);
                        // Success is passed on only when a wallpaper path exists for themeId and a
                        // listener is set; otherwise nothing is reported.
                        if (!TextUtils.isEmpty(temp) && listener != null) {
                            listener.onFinished(temp);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors whose message is exactly "Socket closed" or "Canceled" are
                        // dropped. Every other error reaches onCancelled, whatever its code.
                        if (!TextUtils.equals(message, "Socket closed") && !TextUtils.equals(message, "Canceled") && listener != null) {
                            listener.onCancelled();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCanceled() {

                    }
                })
                .build()
                .start();
    }

    public void cancel() {
        DownloadBuilder.cancel(packageName);
        String filePath = LocalFileUtil.getTempFilePath(context, themeId);
        if (!TextUtils.isEmpty(filePath)) {
            LocalFileUtil.deleteFile(new File(filePath));
        }
    }
}
