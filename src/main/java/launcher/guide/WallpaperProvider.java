package launcher.guide;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Class encapsulating all required info of the wallpaper,
 * such as path and the preview view instance.
 */
public class WallpaperProvider {
    /**
     * Only the application context is held, so the provider does not keep an Activity alive.
     */
    private Context context;

    public interface OnPrepareFinishListener {
        /**
         * Invoked if the preview view instance is prepared.
         */
        void onPrepareFinish(View preview);
    }

    public WallpaperProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Get the preview wallpaper path.
     *
     * @return Path to the preview wallpaper.
     */
    public String getWallpaperPath() {
        return PresetRepository.getInstance().getPresetPath(context);
    }

    /**
     * Get the URI to the wallpaper.
     */
    public Uri getWallpaperUri() {
        final String root = PresetRepository.getInstance().getDataPath(context);
        // The daytime window is hours 6 to 18 inclusive. For example, 18:59 gives
        // staticalWallpaper2 and 19:00 gives staticalWallpaper1.
        final String filename = isDaytime() ? "staticalWallpaper2.jpg" : "staticalWallpaper1.jpg";
        final File file = new File(root, filename);
        // Returns null unless the chosen file exists as a regular file.
        return (file.exists() && file.isFile()) ? Uri.fromFile(file) : null;
    }

    /**
     * Asynchronously prepare the preview view instance.
     *
     * @param listener The callback to invoke once the preview is prepared.
     */
    public void loadPreviewAsync(final OnPrepareFinishListener listener) {
        // The preview is built off the main thread, and the listener is then called on the UI
        // thread.
        Task.callInBackground(new Callable<View>() {
            @Override
            public View call() throws Exception {
                return createPreview();
            }
        }).continueWith(new Continuation<View, Void>() {
            @Override
            public Void then(Task<View> task) throws Exception {
                return notifyPrepared(listener, task);
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private View createPreview() throws Exception {
        final String path = PresetRepository.getInstance().getDataPath(context);
        return PreviewFactory.createPreview(context, path);
    }

    /**
     * A null listener is allowed. The task result is passed on as it is.
     */
    private static Void notifyPrepared(OnPrepareFinishListener listener, Task<View> task) throws Exception {
        if (null != listener) {
            listener.onPrepareFinish(task.getResult());
        }

        return null;
    }

    /**
     * Set if the view should render preview in dynamic mode or not.
     *
     * @param v    The preview view.
     * @param play Should render preview in dynamic mode.
     */
    public void setViewState(View v, boolean play) {
        PreviewFactory.setPreviewPlaying(v, play);
    }

    /**
     * Called when the given views is not being used anymore.
     */
    public void releaseView(View v) {
        PreviewFactory.releasePreview(v);
    }

    /**
     * Examples: hour 5 is night, 6 is day, 18 is day and 19 is night.
     */
    private boolean isDaytime() {
        final int hour = getHourOfDay();
        return hour >= 6 && hour <= 18;
    }

    private int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
