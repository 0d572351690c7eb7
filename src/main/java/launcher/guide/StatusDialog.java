package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells why an account feature of the theme store can't go on. Status 1: nobody is signed in to
 * upload; 2: the signed-in account may not upload; 3: nobody is signed in to report. Closing it,
 * by its button or otherwise, tells the listener.
 */
public class StatusDialog extends Dialog {

    public interface Listener {
        void onClose();
    }

    private TextView messageView;
    private int status = 1;
    private Listener listener;

    public StatusDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_ui_status_dialog);
        messageView = (TextView) findViewById(R.id.status_dialog_message);
        Button closeButton = (Button) findViewById(R.id.status_dialog_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showStatus();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
        if (messageView != null) {
            showStatus();
        }
    }

    private void showStatus() {
        if (status == 2) {
            messageView.setText(R.string.theme_ui_status_upload_refused);
        } else if (status == 3) {
            messageView.setText(R.string.theme_ui_status_report_sign_in);
        } else {
            messageView.setText(R.string.theme_ui_status_upload_sign_in);
        }
    }
}
