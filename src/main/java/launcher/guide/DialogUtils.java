package launcher.guide;

import android.app.Dialog;

/**
 * Shows and dismisses dialogs without letting a finished activity's window crash the caller.
 */
public class DialogUtils {

    /**
     * Shows the dialog unless it is already showing. Returns whether it is showing afterwards;
     * false for null or when the window could not be added.
     */
    public static boolean show(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                return false;
            }
        }
        return dialog.isShowing();
    }

    /**
     * Dismisses the dialog if it is showing. Null is ignored.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
