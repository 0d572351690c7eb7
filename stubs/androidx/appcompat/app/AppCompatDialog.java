/*
 * Stand-in for androidx.appcompat's AppCompatDialog (an AAR that Maven can't put on the class path):
 * only the members this project calls. The platform Dialog does the work.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
