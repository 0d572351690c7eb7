/*
 * Offers a dialog asking the user to set the launcher as default again after it lost that status.
 * GuideController2 asks shouldShow, then calls show to build a BannerDialog and createDialog to
 * take it. Because isDialog is false, the dialog is shown 400 ms later. The pending flag that
 * isShown reports is cleared when the dialog is taken or appears.
 */
package launcher.guide;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lanvavik.emo_launcher.R;

public class ResetGuideProvider implements GuidePrompt {
    private Dialog dialog;
    private boolean showing;
    private boolean pending;

    private PromptCallback callback;

    public static ResetGuideProvider create() {
        return new ResetGuideProvider();
    }

    @Override
    public boolean shouldShow(boolean isDefault, boolean hasShown) {
        // hasShown from GuideController2 is already false when the launcher is default. So this
        // fires only when the launcher was default on the previous visit and is not now. A false
        // answer leaves an earlier pending flag unchanged.
        if (!isDefault && hasShown) {
            pending = true;
            return true;
        }

        return false;
    }

    @Override
    public void show(final Context context) {
        // Builds a new dialog on every call, replacing any earlier one.
        GuideDisplayPolicy.shownInSession = true;

        dialog = new BannerDialog(context)
                .setContentRes(R.string.launcher_default_gf_clear_alert_dialog_message)
                .setBannerRes(R.drawable.launcher_default_clear_dialog_bg)
                .enableDiffusion()
                .setConfirmRes(R.string.reset, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DefaultLauncherManager.promptIfNeeded(context);

                        GuideStatEvent.click(GuideStatEvent.DEFALUT_CLEANED_DIALOG).send();
                    }
                });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                showing = true;
                pending = false;

                GuideStatEvent.impression(GuideStatEvent.DEFALUT_CLEANED_DIALOG).send();

                if (null != callback) {
                    callback.onGuideShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                ViewReleaseUtils.dismissDialog(dialog);
                showing = false;

                if (null != callback) {
                    callback.onGuideDismissed();
                }
            }
        });
    }

    @Override
    public boolean isShown() {
        return pending;
    }

    @Override
    public Dialog createDialog(PromptCallback callback) {
        this.callback = callback;
        // Clearing pending here keeps the guide from being presented again until shouldShow sets
        // it.
        pending = false;

        return dialog;
    }

    @Override
    public Notification getNotification() {
        return null;
    }

    @Override
    public boolean isDialog() {
        return false;
    }

    @Override
    public int getType() {
        return 2;
    }
}
