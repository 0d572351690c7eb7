/*
 * Offers, once, a dialog inviting the user to share the live wallpaper package most recently
 * reported by a launcher event. handleEvent records the package and showGuide builds the dialog on
 * the default page. The share button starts a race between a link-shortener callback and a delayed
 * task; whichever runs first opens the system share sheet and sets shareShown, so the other does
 * nothing. A preference written when the dialog appears makes later showGuide calls remove the
 * guide.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.LauncherGuideController;

import java.lang.ref.WeakReference;

@SuppressLint("LongLogTag")
public class WallpaperShareGuide extends WorkspaceGuideBase {
    private final Context context;
    private BannerDialog dialog;
    /**
     * Guards the share race so the share sheet opens at most once per shareWallpaper call.
     */
    private boolean shareShown;
    /**
     * Set only by handleEvent and cleared on dismiss; showGuide returns while it is empty.
     */
    private String wallpaperPackage;

    public WallpaperShareGuide(LauncherGuideController controller) {
        super(controller);
        this.context = AppContextHolder.getContext();
    }

    @Override
    protected void showGuide() {
        // Becomes true in onDialogShow, so once the dialog has appeared the guide removes itself
        // instead of showing again.
        if (PrefUtils.getBoolean(this.context, "l_guide_sp",
                "sp_key_af_set_l_w_s_s_d_has_shown", false)) {
            this.controller.removeGuide(this);
            return;
        }
        // Shows only on the controller's default page.
        if (getTargetScreen() != getCurrentScreen()) {
            return;
        }

        if (TextUtils.isEmpty(wallpaperPackage)) {
            return;
        }

        if (!wallpaperPackage.contains("com.lanvavik.livewallpaper.")) {
            return;
        }

        SpannableStringBuilder contentText = buildMessage();
        Drawable bannerDrawable = loadPreviewDrawable();

        dialog = new BannerDialog(controller.getContext());
        dialog.setContentText(contentText);
        dialog.enableDiffusion();
        dialog.setConfirmText(context.getResources().getString(R.string.global_share), this::onShareClick);
        dialog.setCancelListener(this::onCancelClick);
        dialog.setBannerDrawable(bannerDrawable);
        dialog.setOnShowListener(this::onDialogShow);
        dialog.setOnDismissListener(this::onDialogDismiss);

        // The result is ignored, because the has-shown flag is written in onDialogShow and only
        // when the dialog actually appears.
        this.controller.tryShowDialog(this.dialog, false);
    }

    private void onShareClick(View view) {
        DialogUtils.dismiss(dialog);
        shareWallpaper();
        ReportEventBuilder.forClick("live_wallpaper_share").send();
    }

    private void onCancelClick(View view) {
        DialogUtils.dismiss(dialog);
    }

    private void onDialogShow(DialogInterface di) {
        PrefUtils.putBoolean(this.context, "l_guide_sp",
                "sp_key_af_set_l_w_s_s_d_has_shown", true);
        ReportEventBuilder.forShow("live_wallpaper_share").send();
    }

    private void onDialogDismiss(DialogInterface di) {
        this.controller.dismissDialog(this.dialog);
        // Writes the same has-shown key that LiveWallpaperGuide checks. After this dismissal, that
        // guide removes itself on its next showGuide once past its guide-user check.
        PrefUtils.putBoolean(AppContextHolder.getContext(),
                PrefsStore.getInstance().getPrefName(),
                "sp_key_first_launch_live_wallpaper_has_shown", false);
        this.controller.removeGuide(this);
        wallpaperPackage = null;
    }

    private Drawable loadPreviewDrawable() {
        Drawable bannerDrawable = null;

        try {
            PackageManager pm = this.context.getPackageManager();
            Resources resources = pm.getResourcesForApplication(wallpaperPackage);
            int resourceId = resources.getIdentifier("apus_livewallpaper_expand_dialog_image",
                    "drawable", wallpaperPackage);
            if (resourceId > 0) {
                bannerDrawable = resources.getDrawable(resourceId);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (bannerDrawable == null) {
            bannerDrawable = this.context.getResources()
                    .getDrawable(R.drawable.guide_live_wallpaper_blank);
        }

        return bannerDrawable;
    }

    private SpannableStringBuilder buildMessage() {
        String appName = AppDataManager.getAppName(this.context, wallpaperPackage);

        String format = this.context.getResources().getString(R.string.wallpaper_share_with_friend);
        String messageText = String.format(format, appName);
        SpannableStringBuilder result = new SpannableStringBuilder(messageText);
        try {
            // If the app name is not in the formatted text, indexOf returns -1, setSpan throws and
            // the message falls back to plain text.
            int indexBegin = messageText.indexOf(appName);
            result.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                }

                @Override
                public void onClick(View widget) {
                }
            }, indexBegin, indexBegin + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            result.clear();
            result.append(messageText);
        }
        return result;
    }

    private void shareWallpaper() {
        shareShown = false;

        final String link = buildShareUrl();

        DelayedShareTask task = new DelayedShareTask(this, link);
        // Fallback: if no shortener callback has shared within 2000 ms, the task shares the full
        // link.
        this.controller.postGuideRunnable(task, 2000L);

        ShortLinkHelper.shortenLink(AppContextHolder.getContext(), link, new ShortLinkHelper.ShortLinkCallback() {
            @Override
            public void onSuccess(String shortLink) {
                if (controller == null || shareShown) {
                    return;
                }

                String format = context.getString(R.string.share_wallpaper_description);
                String message = String.format(format, shortLink);
                ShareUtils.shareText(controller.getContext(),
                        context.getResources().getString(R.string.share_wallpaper_system_dialog_title),
                        message);
                shareShown = true;
                // Cancels the pending fallback once the short link has been shared.
                controller.cancelRunnable(task);
            }

            @Override
            public void onError() {
                if (controller == null || shareShown) {
                    return;
                }

                String format = context.getString(R.string.share_wallpaper_description);
                // On error the full link is shared, with the same guards as onSuccess.
                String message = String.format(format, link);
                ShareUtils.shareText(controller.getContext(),
                        context.getResources().getString(R.string.share_wallpaper_system_dialog_title),
                        message);
                shareShown = true;
                controller.cancelRunnable(task);
            }
        });
    }

    private String buildShareUrl() {
        // Builds a store details URL for the package with a fixed referrer query; the package name
        // is inserted without escaping.
        return "https://play.google.com/store/apps/details?id=" + wallpaperPackage
                + "&referrer=id%3D120010%26utm_source%3DProshare%26utm_campaign%3D120010";
    }

    @Override
    protected void handleEvent(LauncherEvent event) {
        super.handleEvent(event);

        if (event.type == 1010010) {
            // Only events whose value is the Integer -1 and whose data is a String record a
            // package; other events leave the previous package in place.
            boolean success = (event.value instanceof Integer) && (((Integer) event.value) == -1);
            if (success && event.data instanceof String) {
                wallpaperPackage = (String) event.data;

            }
        }
    }

    @Override
    protected void hideGuide() {
    }

    static class DelayedShareTask implements Runnable {
        private String url;
        /**
         * Weak reference, so the guide can be collected while the task waits; run then returns
         * without sharing.
         */
        private WeakReference<WallpaperShareGuide> guideRef;

        DelayedShareTask(WallpaperShareGuide guide, String link) {
            url = link;
            this.guideRef = new WeakReference<>(guide);
        }

        @Override
        public void run() {
            if (guideRef == null) {
                return;
            }
            if (guideRef.get() == null) {
                return;
            }
            WallpaperShareGuide guide = guideRef.get();
            Context context = guide.controller.getContext();

            if (guide.controller == null || guide.shareShown) {
                return;
            }
            String format = context.getString(R.string.share_wallpaper_description);
            String message = String.format(format, url);
            ShareUtils.shareText(context,
                    context.getResources().getString(R.string.share_wallpaper_system_dialog_title),
                    message);
            guide.shareShown = true;
        }
    }
}
