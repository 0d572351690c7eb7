/*
 * Untitled dialog with a fully transparent window background and the screen behind dimmed to 60%,
 * so only its content is opaque.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 显示蒙板的Dialog，其他背景透明
 */
public class DimmedDialog extends Dialog {
    public DimmedDialog(Context context) {
        super(context);

        Window w = getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.setDimAmount(0.6f);
    }
}
