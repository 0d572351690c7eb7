/*
 * onCreate inflates the report layout, wires the submit button and applies a full-width layout at
 * the current gravity. Callers pass the wallpaper id and credentials with setReportInfo before the
 * user submits. submit refuses an empty reason with a toast and otherwise sends it through
 * WallpaperApi. The dialog closes only when the report succeeds.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Reports a video wallpaper to the store with the reason the user writes, as the signed-in user
 * (name and token). It sits at the bottom of the screen, or at the top while the keyboard is up.
 */
public class ReportDialog extends Dialog {
    private int wallpaperId;
    private String userName;
    private String token;
    /**
     * setGravity alone doesn't move a dialog already shown; applyLayout must follow it.
     */
    private int gravity = Gravity.BOTTOM;
    private EditText reasonView;

    public ReportDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_ui_report_dialog);
        reasonView = (EditText) findViewById(R.id.report_dialog_reason);
        Button submit = (Button) findViewById(R.id.report_dialog_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Places the window at whatever gravity was set before the dialog was first shown.
        applyLayout();
    }

    /**
     * Without this call the request carries id 0 and null name and token; the values are read only
     * when submit sends the report.
     */
    public void setReportInfo(int wallpaperId, String userName, String token) {
        this.wallpaperId = wallpaperId;
        this.userName = userName;
        this.token = token;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Lays the dialog out again: full width, at its gravity.
     */
    public void applyLayout() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    private void submit() {
        // Trimmed so a reason of only spaces counts as empty and never reaches the server.
        String reason = reasonView.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            UiUtils.showToast(getContext(), R.string.theme_ui_report_empty);
            return;
        }
        WallpaperApi.get(getContext()).report(new ApiCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                UiUtils.showToast(getContext(), R.string.theme_ui_report_sent);
                // The only dismiss, so after a failure the dialog and the typed reason stay for
                // another try.
                DialogUtils.dismiss(ReportDialog.this);
            }

            @Override
            public void onFailure(ApiResponse<Object> response) {
                UiUtils.showToast(getContext(), R.string.report_fairly);
            }
        }, wallpaperId, userName, token, reason);
    }
}
