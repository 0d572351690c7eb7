/*
 * Shows a centered, untitled dialog with the no-email layout, sized to 90 percent of the screen
 * width and dismissible by the user.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class NoEmailDialog {

    public static void showNoEmailDialog(Context context) {
        Dialog noEmailDialog = new Dialog(context, R.style.ProtocolDialog);
        // Feature id 1 drops the title bar, and it must be requested before setContentView.
        noEmailDialog.requestWindowFeature(1 /* Window.FEATURE_NO_TITLE */);
        LayoutInflater inflater = LayoutInflater.from(context);
        View noEmailView = inflater.inflate(R.layout.no_email_layout, null);
        noEmailDialog.setContentView(noEmailView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = noEmailDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer math: a screen 1080 px wide gives 1080 * 9 / 10 = 972 px.
        layoutParams.width = dm.widthPixels * 9 / 10;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        noEmailDialog.show();
        // Applied after show, replacing the attributes copied above with the new width, height and
        // gravity.
        window.setAttributes(layoutParams);
        noEmailDialog.setCancelable(true);
    }

}
