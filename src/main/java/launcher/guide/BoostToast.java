/*
 * Each handleIntent starts a fresh ProcessCleaner with this object as its callback, stopping any
 * earlier cleaner first so that only one clean runs. The cleaner's callbacks drive a single toast.
 * onStart shows the boosting text and onCleared replaces it with the result. onError and dismiss
 * stop the cleaner and cancel the toast.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.Toast;

import com.lanvavik.emo_launcher.R;
import com.selvatia.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;

/**
 * The floating boost that LauncherService runs on "action.float.boost.toast": it stops the
 * background apps and shows how much memory that freed; "action.float.boost.cancel" hides it.
 */
public class BoostToast implements ProcessCleaner.Callback {
    private final Context context;
    private ProcessCleaner cleaner;
    private Toast toast;

    public BoostToast(Context context) {
        // The object keeps the application context, not the caller's, for both the cleaner and the
        // toasts.
        this.context = context.getApplicationContext();
    }

    public void handleIntent(Intent intent) {
        if (cleaner != null) {
            cleaner.stop();
        }
        cleaner = new ProcessCleaner(context, this);
        cleaner.start(true);
    }

    public void dismiss() {
        if (cleaner != null) {
            cleaner.stop();
            cleaner = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void release() {
        dismiss();
    }

    private void show(CharSequence text) {
        // The previous toast is cancelled so the result replaces the boosting message instead of
        // queuing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onStart() {
        show(context.getString(R.string.booster_toast_scene_boosting));
    }

    @Override
    public void onProgress(List<ProcessRunningInfo> processes) {
    }

    @Override
    public void onComplete(List<ProcessRunningInfo> processes) {
    }

    @Override
    public void onError(String error) {
        dismiss();
    }

    @Override
    public void onCleared(long bytesFreed, int processCount, List<ProcessRunningInfo> processes) {
        // Anything under 1 MiB (1,048,576 bytes) counts as nothing freed. For example, 3 MiB freed
        // shows the result title with that size in short form.
        if (bytesFreed < 1024 * 1024) {
            show(context.getString(R.string.booster_toast_layout_clean_no_ram2clean_title));
        } else {
            show(context.getString(R.string.booster_toast_layout_clean_result_title,
                    Formatter.formatShortFileSize(context, bytesFreed)));
        }
    }
}
