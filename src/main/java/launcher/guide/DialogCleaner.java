package launcher.guide;

import android.app.Dialog;

import com.lanvavik.emo_launcher.R;

/**
 * Detaches callbacks from a dialog so it no longer calls back into the code that set them; both
 * methods ignore null.
 */
public class DialogCleaner {
    public static final void clearDialogListeners(Dialog dlg) {
        if (dlg != null) {
            dlg.setOnDismissListener(null);
            dlg.setOnShowListener(null);
            dlg.setOnKeyListener(null);
            dlg.setOnCancelListener(null);
        }
    }

    public static final void clearDialogAndButtons(CustomDialog dlg) {
        clearDialogListeners(dlg);
        if (dlg != null) {
            // Both buttons are reset to the nil string with no click handler.
            dlg.setLeftButton(R.string.nil, null);
            dlg.setRightButton(R.string.nil, null);
        }
    }
}
