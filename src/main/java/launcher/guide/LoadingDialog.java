/*
 * Builds a title-less dialog entirely in code, with no layout file: a horizontal row holding an
 * indeterminate spinner and a message. The caller decides at construction whether the back key may
 * cancel it.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A small dialog with a spinner and "Loading…", shown while a screen waits for its data.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        // This has to come before setContentView on the next lines, because a window feature
        // requested after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This converts 16 dp to pixels and uses the result both around the row and between
        // spinner and text; at density 2.0 it gives 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(R.string.loading_dialog_message);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        setContentView(content);
        setCancelable(cancelable);
    }
}
