/*
 * Each setter returns ExitConfirmDialog, so calls chain without casting back from ConfirmDialog.
 * Each button's keepShowing is stored inverted, as whether it closes the dialog. After either
 * button is set, both flags go to setClosesOnClick together.
 */
package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;

/**
 * ConfirmDialog as the settings' exit question sets it up: each button says whether the dialog
 * stays open after its listener ran.
 */
public class ExitConfirmDialog extends ConfirmDialog {
    /**
     * Starts false and stays false until its button is set, so setting only the positive button
     * passes false for the negative side.
     */
    private boolean negativeCloses;
    private boolean positiveCloses;

    public ExitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public ExitConfirmDialog setTitleRes(int resId) {
        super.setTitleRes(resId);
        return this;
    }

    public ExitConfirmDialog setMessageRes(int resId) {
        setMessage(resId);
        return this;
    }

    public ExitConfirmDialog setPositiveButton(int resId, boolean keepShowing, DialogInterface.OnClickListener listener) {
        setPositiveButton(resId, listener);
        // keepShowing true gives positiveCloses false.
        positiveCloses = !keepShowing;
        // Both flags are passed, so the choice made earlier for the other button is sent again
        // unchanged.
        setClosesOnClick(negativeCloses, positiveCloses);
        return this;
    }

    public ExitConfirmDialog setNegativeButton(int resId, boolean keepShowing, DialogInterface.OnClickListener listener) {
        setNegativeButton(resId, listener);
        negativeCloses = !keepShowing;
        setClosesOnClick(negativeCloses, positiveCloses);
        return this;
    }
}
