/*
 * Opens the system security settings for the Vivo branch of promptIfNeeded and, 200 ms later,
 * shows a floating tip with its bracketed parts in bold. The shown flag is static and held in
 * memory only.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.lanvavik.emo_launcher.R;

public class VivoSecurityGuide {
    private static boolean vivoTipShown = false;

    public static synchronized void setVivoTipShown(boolean value) {
        vivoTipShown = value;
    }

    public static boolean isVivoTipShown() {
        return vivoTipShown;
    }

    public static int openVivoSecurity(final Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tip is posted before the start is tried, so it still appears if the settings screen
        // fails to open; new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String tip = context.getString(R.string.launcher_default_gp_vivo_security_tip,
                        context.getString(R.string.app_name));
                SpannableString sp = new SpannableString(tip);
                int contentLength = tip.length();
                int start = -1;
                int end = -1;
                // 【】之间的文字加粗
                do {
                    // Each pass pairs the next 【 with the next 】 and bolds from the 【 up to, but
                    // not including, the 】. For example, in "a【bc】d" the span runs from index 1 to
                    // 4 and covers 【bc.
                    start = tip.indexOf("【", start+1);
                    end = tip.indexOf("】", end+1);
                    if (start<0 || end<0 || start>=end || start>=contentLength || end>=contentLength) {
                        break;
                    }
                    sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }while (start>=0 && end>=0);

                FloatToastGuide.getInstance().showTitleGuide(sp);
            }
        }, 200);
        VivoSecurityGuide.setVivoTipShown(true);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
        // Always 0, so promptIfNeeded shows no PermissionGuide after this.
        return 0;
    }
}
