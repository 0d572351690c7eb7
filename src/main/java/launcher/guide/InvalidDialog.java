package launcher.guide;

import android.content.Context;

/**
 * Says an item can't be used (e.g. a video that won't play); its one button confirms.
 */
public class InvalidDialog extends ConfirmDialog {

    public interface Listener {
        void onConfirm();
    }

    public InvalidDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleRes(titleId);
    }

    public void setOnConfirmListener(final Listener listener) {
        setButtonListener(new ButtonListener() {
            @Override
            public void onPositive() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onNegative() {
            }
        });
    }
}
