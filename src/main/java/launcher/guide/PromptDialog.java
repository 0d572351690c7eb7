package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;

/**
 * ConfirmDialog as the launcher's prompts set it up: title, message and one button that closes
 * the dialog after its listener ran.
 */
public class PromptDialog extends ConfirmDialog {

    public PromptDialog(Context context) {
        super(context);
        setClosesOnClick(true, true);
    }

    public PromptDialog withTitle(int resId) {
        setTitleRes(resId);
        return this;
    }

    public PromptDialog withMessage(String message) {
        setMessage(message);
        return this;
    }

    public PromptDialog withPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        setPositiveButton(resId, listener);
        return this;
    }
}
