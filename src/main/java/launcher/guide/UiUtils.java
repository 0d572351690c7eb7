/*
 * Static helpers for common UI chores: hiding the keyboard, showing and dismissing dialogs, toasts
 * in the app's own layout, dp to pixel conversion and going to the home screen. Several of them
 * swallow failures, so callers add no error handling.
 */
package launcher.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

public class UiUtils {

    public static final void hideKeyboard(Context context, final IBinder windowToken) {

        try {
            // 关闭输入法
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active, and Errors are
            // swallowed as well as Exceptions.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 展开对话框
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null)
            return;

        try {
            // Nothing is shown for an activity that is finishing or for a dialog already on
            // screen, and any Throwable is ignored.
            Context activity = dialog.getContext();
            if (activity instanceof Activity) {
                if (((Activity) activity).isFinishing()) {
                    return;
                }
            }

            if (dialog.isShowing())
                return;

            dialog.show();
        } catch (Throwable ignored) {

        }
    }

    /**
     * 隐藏对话框
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null)
            return;

        try {
            // Dismissal is also skipped when the owning activity is finishing.
            Context activity = dialog.getContext();
            if (activity instanceof Activity) {
                if (((Activity) activity).isFinishing()) {
                    return;
                }
            }

            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Throwable ignored) {

        }
    }


    public static void showToast(Context context, final CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int textId) {
        String message = context.getResources().getString(textId);
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message, final int duration) {
        try {
            // The toast_layout view is used with the application context. If building or showing
            // it throws, a standard text toast with the same message and duration is shown.
            final Toast toast = new Toast(context.getApplicationContext());
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tvText = inflate.inflate(R.layout.toast_layout, null);
            TextView textView = (TextView) tvText.findViewById(R.id.toast_text);
            textView.setText(message);
            toast.setView(tvText);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), message, duration).show();
        }

    }

    /**
     * 从DP转换到PX数量
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px, using the system display metrics.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    /**
     * 返回系统桌面
     */
    public static void toHome(Context context) {
        toHome(context, 0);
    }

    /**
     * 返回系统桌面
     */
    public static void toHome(Context context, int extraType) {
        // The home intent is limited to this app's own package and carries extraType in the ex_f
        // extra, so only this app's home activity can be started, in a new task. Start failures
        // are ignored.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.putExtra("ex_f", extraType);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        homeIntent.setPackage(context.getPackageName());
        try {
            context.startActivity(homeIntent);
        } catch (Exception e) {
        }
    }
}
