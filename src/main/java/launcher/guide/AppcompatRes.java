package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The AppCompat resources the dialogs read, under the names their files read them by.
 */
public final class AppcompatRes {

    public static final class attr {
        public static final int alertDialogTheme = R.attr.alertDialogTheme;
    }
}
