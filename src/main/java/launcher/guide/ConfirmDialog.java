/*
 * Inflates confirm_dialog_layout, finds the title, message and two button views, and wires each
 * button's click to a private handler. Chained setters fill in the texts, and setting a title or a
 * button text also makes that view visible. Each handler picks one listener by precedence, then
 * closes the dialog only if setClosesOnClick asked for it.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A dialog with a title, a message and a negative and a positive button. A button click goes to
 * the button's own listener when it has one, else to the ButtonListener or Callback; the dialog
 * stays open unless the button was set to close it (the caller dismisses it otherwise).
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeView;
    private final TextView positiveView;
    /**
     * Per-button listeners, set together with the button text; null means the click falls through
     * to buttonListener or callback.
     */
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Both are false until setClosesOnClick is called, so by default a tap leaves the dialog open.
     */
    private boolean negativeCloses;
    private boolean positiveCloses;
    private ButtonListener buttonListener;
    private Callback callback;

    public interface ButtonListener {
        void onPositive();

        void onNegative();
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The views are looked up once here and kept in final fields, so the setters may be called
     * before show.
     */
    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.confirm_dialog_layout);
        titleView = findViewById(R.id.confirm_dialog_title);
        messageView = findViewById(R.id.confirm_dialog_message);
        negativeView = findViewById(R.id.confirm_dialog_negative);
        positiveView = findViewById(R.id.confirm_dialog_positive);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick();
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
    }

    public ConfirmDialog setTitleRes(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    /**
     * Shows the button with no listener of its own, so its click goes to buttonListener or
     * callback.
     */
    public ConfirmDialog setNegativeButton(int resId) {
        return setNegativeButton(resId, null);
    }

    public ConfirmDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeView.setText(resId);
        negativeView.setVisibility(View.VISIBLE);
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setPositiveButton(int resId) {
        return setPositiveButton(resId, null);
    }

    public ConfirmDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveView.setText(resId);
        positiveView.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Whether back and a tap outside close the dialog.
     */
    public void setCancelableState(boolean cancelable) {
        // Back and outside taps are switched together, so one cannot be allowed without the other.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Whether a tap on the button also closes the dialog.
     */
    void setClosesOnClick(boolean negative, boolean positive) {
        negativeCloses = negative;
        positiveCloses = positive;
    }

    /**
     * Exactly one handler runs. With both a negative listener and a ButtonListener set, only the
     * listener's onClick gets BUTTON_NEGATIVE and onNegative is skipped. With none set, only the
     * close step can happen.
     */
    private void onNegativeClick() {
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        } else if (buttonListener != null) {
            buttonListener.onNegative();
        } else if (callback != null) {
            callback.onCancel();
        }
        // Dismissing comes after the handler, so the handler still sees the dialog open.
        if (negativeCloses) {
            DialogUtils.dismiss(this);
        }
    }

    private void onPositiveClick() {
        if (positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (buttonListener != null) {
            buttonListener.onPositive();
        } else if (callback != null) {
            callback.onConfirm();
        }
        // Same order as the negative side: the chosen handler runs first, then the optional close
        // through DialogUtils.
        if (positiveCloses) {
            DialogUtils.dismiss(this);
        }
    }
}
