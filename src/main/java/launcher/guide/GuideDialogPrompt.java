/*
 * A full-screen dialog prompt that leads into promptIfNeeded when the user commits, shown once and
 * only after a stored live-wallpaper flag is explicitly false. The host calls shouldShow, then
 * show to build the DimmedDialog without displaying it, then createDialog to register the callback
 * and receive that dialog. The show and dismiss listeners persist the once-only preference, log
 * stats and relay events to the callback.
 */
package launcher.guide;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;

public class GuideDialogPrompt implements GuidePrompt {
    private int triggerCount;
    /**
     * True from onShow until onDismiss.
     */
    private boolean defaultSet;
    private boolean shouldShowFlag;
    private PromptCallback callback;
    private boolean useAlternateView;
    private boolean forced;
    private DimmedDialog dialog;

    public static GuideDialogPrompt create() {
        return new GuideDialogPrompt();
    }

    @Override
    public boolean shouldShow(boolean coveredByOthers, boolean onHomeResumed) {
        shouldShowFlag = false;
        // Written in onShow, so once the dialog has appeared this always returns false.
        if (PrefUtils.getBoolean(AppContextHolder.getAppContext(),
                "l_core_sp", "s_k_default_launcher_f_i_h_g", false)) return false;

        // Defaults to true, so the prompt stays blocked until this key has been written as false.
        if (PrefUtils.getBoolean(AppContextHolder.getAppContext(),
                PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_has_shown", true)) return false;

        triggerCount++;
        // triggerCount is incremented first, so it is at least 1 here and any call that passes
        // both checks returns true.
        if (forced || triggerCount >= 1)
            shouldShowFlag = true;
        return shouldShowFlag;
    }

    @Override
    public void show(Context context) {
        // Builds the dialog but does not display it; createDialog hands this field to the host, so
        // it returns null until show has run.
        dialog = new DimmedDialog(context);
        View view = useAlternateView ? createAlternateView(context) : createPrimaryView(context);
        Point point = ScreenUtils2.getScreenSize(AppContextHolder.getContext());
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(point.x, point.y);
        dialog.setContentView(view, lps);
        dialog.setOnDismissListener(GuideDialogPrompt.this::onDismiss);
        dialog.setOnShowListener(GuideDialogPrompt.this::onShow);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.Animation_Launcher_DefaultFirstInstallGuideDialogAnimation);
        }
    }

    private void onDismiss(DialogInterface dialog) {
        DialogUtils.dismiss((Dialog) dialog);
        defaultSet = false;

        if (callback != null) {
            callback.onGuideDismissed();
        }
    }

    private void onShow(DialogInterface dialog) {
        // Persisting the flag before the callback runs makes every later shouldShow return false.
        PrefUtils.putBoolean(AppContextHolder.getContext(), "l_core_sp", "s_k_default_launcher_f_i_h_g", true);
        defaultSet = true;

        // Flag 1 marks the alternate view and 0 the primary one; the click events below use the
        // same values.
        GuideStatEvent.impression(GuideStatEvent.AFTER_GUIDE_LIVE_WALLPAPER)
                .withFlag(useAlternateView ? "1" : "0")
                .send();

        if (callback != null) {
            callback.onGuideShown();
        }
    }

    private View createPrimaryView(Context context) {
        DefaultGuideView view = new DefaultGuideView(context);
        view.setOnDefaultGuideCallback(new DefaultGuideView.Callback() {
            @Override
            public void onCommit() {
                // Dismiss, then log the click, which also stores the last guide type through
                // GuideStatEvent.click, then start the default-launcher prompt.
                DialogUtils.dismiss(dialog);
                GuideStatEvent.click(GuideStatEvent.AFTER_GUIDE_LIVE_WALLPAPER).withFlag("0").send();
                DefaultLauncherManager.promptIfNeeded(context);
            }

            @Override
            public void onClose() {
                DialogUtils.dismiss(dialog);
            }
        });
        return view;
    }

    private View createAlternateView(Context context) {
        LiveWallpaperGuideView view = new LiveWallpaperGuideView(context);
        view.setOnDefaultGuideCallback(new DefaultGuideView.Callback() {
            @Override
            public void onCommit() {
                DialogUtils.dismiss(dialog);
                GuideStatEvent.click(GuideStatEvent.AFTER_GUIDE_LIVE_WALLPAPER).withFlag("1").send();
                DefaultLauncherManager.promptIfNeeded(context);
            }

            @Override
            public void onClose() {
                DialogUtils.dismiss(dialog);
            }
        });
        return view;
    }

    @Override
    public boolean isShown() {
        // Reports the result of the last shouldShow, not whether the dialog is on screen.
        return shouldShowFlag;
    }

    @Override
    public int getType() {
        return TYPE_CUSTOM_DIALOG;
    }

    @Override
    public Dialog createDialog(PromptCallback callback) {
        this.callback = callback;
        return dialog;
    }

    @Override
    public Notification getNotification() {
        return null;
    }

    @Override
    public boolean isDialog() {
        return true;
    }

    public void setAlternateView(boolean alternateView) {
        useAlternateView = alternateView;
        // forced skips the trigger count in shouldShow but not the preference checks.
        forced = true;
    }
}
