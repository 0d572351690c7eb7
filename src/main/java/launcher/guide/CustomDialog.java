/*
 * Two-button dialog built on a caller-supplied layout. The layout must contain views with the ids
 * dialog_title, dialog_message, btn_right and btn_left, because most setters use these views
 * without a null check. Both setTitle overloads write into the layout's title view instead of the
 * window title and make that view visible. Button listeners are attached directly, so a click
 * closes nothing unless the listener does it.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * 自定义Dialog 带两个按钮
 */
public class CustomDialog extends Dialog {
    protected TextView titleView;
    protected TextView messageView;
    protected TextView rightButton;
    protected TextView leftButton = null;
    protected View dialogLayout;

    public CustomDialog(Context context, int customDialogLayout) {
        super(context, R.style.Theme_Launcher_Dialog);

        setContentView(customDialogLayout);

        dialogLayout = findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (TextView) findViewById(R.id.btn_left);

        // Back press and an outside touch can close the dialog without any button listener
        // running.
        setCancelable(true);
    }

    public CustomDialog(Context context) {
        this(context, R.layout.custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence char8Sequence) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(char8Sequence);
    }

    @Override
    public void setTitle(int titleRes) {
        // Only this overload tolerates a layout that has no title view; setTitle(CharSequence)
        // requires one.
        if (null != titleView) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleRes);
        }
    }

    public void setRightButton(int textRes, View.OnClickListener listener) {
        rightButton.setText(textRes);
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButton(int textRes, View.OnClickListener listener) {
        leftButton.setText(textRes);
        leftButton.setOnClickListener(listener);
    }
}
