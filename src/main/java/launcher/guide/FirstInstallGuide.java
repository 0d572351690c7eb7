/*
 * Shows a one-time full-screen dialog that invites the user to set this launcher as default.
 * GuideController2 first calls shouldShow, which caches the eligibility result that isShown later
 * returns. It then calls show to build the dialog, and createDialog to hand over its
 * PromptCallback and take the dialog. The show listener writes the preference flag that makes
 * isFirstInstallGuideNeeded answer false afterwards, so the dialog appears once while that
 * preference persists.
 */
package launcher.guide;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;

/**
 * 第一次打开后，显示全屏提示引导
 */
public class FirstInstallGuide implements GuidePrompt {
    private DimmedDialog dialog;
    private PromptCallback callback;
    private boolean showing;
    private boolean shouldShow;

    public static FirstInstallGuide create() {
        return new FirstInstallGuide();
    }

    @Override
    public boolean shouldShow(boolean isDefault, boolean hasShown) {
        // Both arguments are ignored; eligibility comes only from stored flags and device support.
        shouldShow = isFirstInstallGuideNeeded(AppContextHolder.getContext());
        return shouldShow;
    }

    @Override
    public void show(Context context) {
        // The dialog is built once per instance, and later calls keep the first dialog and its
        // listeners.
        if (dialog != null) {
            return;
        }

        dialog = new DimmedDialog(context);

        DefaultGuideView guideView = new DefaultGuideView(context);
        guideView.setOnDefaultGuideCallback(new DefaultGuideView.Callback() {
            @Override
            public void onCommit() {
                GuideStatEvent.click(GuideStatEvent.INITIAL_DIALOG).send();
                // Commit opens the default-launcher prompt and records the commit before closing
                // the dialog; close only dismisses it.
                DefaultLauncherManager.promptIfNeeded(context);
                GuideHelper.recordCommit();

                DialogUtils.dismiss(dialog);
            }

            @Override
            public void onClose() {
                DialogUtils.dismiss(dialog);
            }
        });

        Point point = ScreenUtils2.getScreenSize(AppContextHolder.getApplication());
        // Sizes the guide view to the full screen size in pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(point.x, point.y);

        dialog.setContentView(guideView, params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.dismiss((Dialog) dialog);
                showing = false;
                if (null != callback) {
                    callback.onGuideDismissed();
                }

                StatisticsLogger.get(1010000).post(new LauncherEvent(1010008));
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 设置标记，不再显示首次安装引导
                PrefUtils.putBoolean(AppContextHolder.getApplication(),
                        "l_core_sp",
                        "s_k_default_launcher_f_i_h_g", true);

                showing = true;

                GuideStatEvent.impression(GuideStatEvent.INITIAL_DIALOG).send();

                if (callback != null) {
                    callback.onGuideShown();
                }
            }
        });

        // Set after the dialog's window exists but before the dialog is shown, so the animation
        // applies to its entrance.
        dialog.getWindow().setWindowAnimations(R.style.Animation_Launcher_DefaultFirstInstallGuideDialogAnimation);
    }

    @Override
    public boolean isShown() {
        // Returns the result cached by the last shouldShow call, not whether the dialog is
        // visible. It stays false until shouldShow has run.
        return shouldShow;
    }

    @Override
    public Dialog createDialog(PromptCallback callback) {
        // Returns null if show has not run yet. The callback stored here is the one the show and
        // dismiss listeners notify.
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

    @Override
    public int getType() {
        // Type 2 makes GuideController2 treat this guide as a dialog and take slot 1 before
        // showing it.
        return 2;
    }

    /**
     * 判断首次安装后是否需弹窗设置默认Launcher
     * <ol>
     *     <li>已显示过首次安装引导则不弹</li>
     *     <li>系统要求未达成则不弹</li>
     *     <li>动态壁纸首次启动标记为false则不弹</li>
     *     <li>LiveWallpaperGuide.isEligible()为true则不弹</li>
     * </ol>
     *
     * @return <code>true</code>需要，<code>false</code>不需要
     */
    public static boolean isFirstInstallGuideNeeded(Context context) {
        // 已显示过首次安装引导
        boolean hasShown = PrefUtils.getBoolean(context,
                "l_core_sp",
                "s_k_default_launcher_f_i_h_g",
                false);
        if (hasShown) {
            return false;
        }

        // 系统要求未达成
        if (!DeviceUtils.isLiveWallpaperSupported(context)) {
            return false;
        }

        // 第一次打开动态壁纸
        boolean hasOpenedLW = PrefUtils.getBoolean(
                AppContextHolder.getContext(),
                PrefsStore.getInstance().getPrefName(),
                "sp_key_first_launch_live_wallpaper_has_shown",
                true);
        // Because the default is true, a missing key counts as the live wallpaper already opened,
        // and only an explicit false blocks the guide. This value is read from the PrefsStore
        // file, not from l_core_sp.
        if (!hasOpenedLW) {
            return false;
        }

        return !LiveWallpaperGuide.isEligible();
    }
}
