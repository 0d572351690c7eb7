/*
 * Offers a workspace dialog suggesting the user apply the most recently downloaded live wallpaper.
 * showGuide runs a chain of preference, default-launcher and eligibility checks; when a check
 * rules the guide out, the guide is removed from the controller. Otherwise it builds a banner
 * dialog for the first recent item. The dialog's listeners report show, apply and close events,
 * and every dismissal removes the guide. hideGuide is empty, so workspace changes do not close an
 * open dialog.
 */
package launcher.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;

import java.util.List;

public class LiveWallpaperGuide extends WorkspaceGuideBase {
    /**
     * 在首页显示的弹出框提示用户使用刚下载的壁纸
     */
    private BannerOnlyDialog dialog;

    /**
     * 下载过的第一个壁纸
     */
    private AppItemInfo wallpaper;

    private boolean applyClicked;

    public LiveWallpaperGuide(LauncherGuideController controller) {
        super(controller);
    }

    @Override
    protected void showGuide() {
        // Skips only this attempt while the workspace animates on page 0; the guide stays
        // registered.
        if (isAnimating() && getCurrentScreen() == 0) {
            return;
        }

        // Both flags default to true. A false guide-user flag skips quietly. A false has-shown
        // flag, written below after a successful show, removes the guide, so the dialog appears at
        // most once.
        if (!PrefUtils.getBoolean(AppContextHolder.getContext(), PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_is_guide_user", true)) {
            return;
        }

        if (!PrefUtils.getBoolean(AppContextHolder.getContext(), PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_has_shown", true)) {
            controller.removeGuide(this);
            return;
        }


        boolean isDefaultLauncher = PrefUtils.getBoolean(AppContextHolder.getContext(),
                "l_core_sp", "s_k_default_launcher_f_i_h_g", false);
        // When the default-launcher flag is set or eligibility fails, the guide-user flag is
        // cleared so later runs stop at the first check.
        if (isDefaultLauncher) {
            PrefUtils.putBoolean(AppContextHolder.getContext(), PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_is_guide_user", false);
            controller.removeGuide(this);
            return;
        }

        if (!LiveWallpaperGuide.isEligible()) {
            PrefUtils.putBoolean(AppContextHolder.getContext(), PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_is_guide_user", false);
            controller.removeGuide(this);
            return;
        }
        final Context context = controller.getContext();
        List<AppItemInfo> items = AppDataManager.getInstance().getRecentItems(context.getApplicationContext());

        if (items != null && items.size() > 0) {
            wallpaper = items.get(0);
            SpannableStringBuilder contentText = null;
            String format = context.getResources().getString(R.string.wallpaper_now_apply);
            String messageText = String.format(format, wallpaper.getTitle());
            SpannableStringBuilder result = new SpannableStringBuilder(messageText);
            try {
                // A title missing from the text gives an index of -1, so setSpan throws. A title
                // that is not a String fails the cast. Either way the catch rebuilds plain text,
                // without bold.
                int indexBegin = messageText.indexOf((String) wallpaper.getTitle());
                result.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setFakeBoldText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                }, indexBegin, indexBegin + wallpaper.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                result.clear();
                result.append(messageText);
            }
            contentText = result;

            // 读取apus_livewallpaper_expand_dialog_image
            Drawable bannerDrawable = null;
            // Looks for a named drawable inside the wallpaper's own package; a missing package or
            // resource falls back to the bundled blank image.
            try {
                PackageManager pm = context.getPackageManager();
                Resources resources = pm.getResourcesForApplication(wallpaper.packageName);
                int resourceId = resources.getIdentifier("apus_livewallpaper_expand_dialog_image", "drawable", wallpaper.packageName);
                if (resourceId > 0) {
                    bannerDrawable = resources.getDrawable(resourceId);
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
            // 如果没有配置apus_livewallpaper_expand_dialog_image，则使用默认的图片
            if (bannerDrawable == null) {
                bannerDrawable = context.getResources().getDrawable(R.drawable.guide_live_wallpaper_blank);
            }
            dialog = new BannerOnlyDialog(context);
            dialog.setContentText(contentText);
            dialog.enableDiffusion();
            dialog.setConfirmButton(context.getResources().getString(R.string.global_apply), this::onApplyClick);
            dialog.setCancelButton(this::onCancelClick);
            dialog.setBannerDrawable(bannerDrawable);
            dialog.setOnShowListener(this::onDialogShow);
            dialog.setOnDismissListener(this::onDialogDismiss);
            // Has-shown is cleared only when the controller actually showed the dialog, so a
            // refused show keeps the guide eligible.
            boolean showed = controller.tryShowDialog(dialog, false);

            if (showed) {
                PrefUtils.putBoolean(AppContextHolder.getContext(), PrefsStore.getInstance().getPrefName(), "sp_key_first_launch_live_wallpaper_has_shown", false);
            }
        }
    }

    private void onApplyClick(View view) {
        DialogUtils.dismiss(dialog);
        controller.launchApp(wallpaper.packageName);
        ReportEventBuilder.forClick("customize_detect_tips")
                .setAction("apply")
                .send();
        // Read by onDialogDismiss to decide whether to report a close.
        applyClicked = true;
    }

    private void onCancelClick(View view) {
        DialogUtils.dismiss(dialog);
    }

    private void onDialogShow(DialogInterface d) {
        ReportEventBuilder.forShow("customize_detect_tips")
                .setTarget("live_wallpaper")
                .send();

        // Reset on each show, so an earlier apply does not suppress this dialog's close report.
        applyClicked = false;
    }

    private void onDialogDismiss(DialogInterface d) {
        controller.dismissDialog(dialog);
        controller.removeGuide(this);
        if (!applyClicked) {
            ReportEventBuilder.forClick("customize_detect_tips")
                    .setAction("close")
                    .send();
        }
    }

    public static boolean isEligible() {
        return GuideConfig.isEnabled() && hasRecentDownload();
    }

    /**
     * True when the first recent item was downloaded within the configured interval. For example,
     * an interval of 3,600,000 ms and a download 600,000 ms ago give true. A null or empty list
     * gives false.
     */
    private static boolean hasRecentDownload() {
        List<AppItemInfo> items = AppDataManager.getInstance().getRecentItems(AppContextHolder.getContext());
        if (items != null && items.size() > 0) {
            AppItemInfo info = items.get(0);
            long time = info.downloadTime;
            long now = System.currentTimeMillis();
            if (now - time <= GuideConfig.getIntervalMillis()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void handleEvent(LauncherEvent event) {
    }

    @Override
    protected void hideGuide() {
    }
}
