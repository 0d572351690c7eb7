/*
 * Dialog with a fixed style whose content layout supplies a title, a message and two text buttons,
 * all looked up by id in the constructor. The setters write straight into those views, so a custom
 * layout must contain those ids; only setTitle(int) skips a missing title view. The one-argument
 * constructor uses the default cooler dialog layout, and the dialog is always cancelable.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CustomDialog2 extends Dialog {
    protected View dialogLayout = null;
    protected TextView titleView = null;
    protected TextView messageView = null;
    protected TextView rightButton = null;
    protected TextView leftButton = null;

    /**
     * Views are looked up right after setContentView, so they exist before any setter runs. An id
     * missing from the layout leaves its field null.
     */
    public CustomDialog2(Context context, int layout) {
        super(context, R.style.CpuCoolerDialog);
        setContentView(layout);
        dialogLayout = findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (TextView) findViewById(R.id.btn_left);
        setCancelable(true);
    }

    public CustomDialog2(Context context) {
        this(context, R.layout.layout_cpu_cooler_custom_dialog);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set the message to display
     *
     * @param message The string resource of the message to display in the dialog.
     */
    public void setMessage(int message) {
        messageView.setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * Both button setters take a string resource id and replace any earlier click listener on that
     * button.
     */
    public void setRightButton(int title, android.view.View.OnClickListener l) {
        rightButton.setText(title);
        rightButton.setOnClickListener(l);
    }

    public void setLeftButton(int title, android.view.View.OnClickListener l) {
        leftButton.setText(title);
        leftButton.setOnClickListener(l);
    }
}
