/*
 * Screen for submitting a video wallpaper by mail. The user must be known to the registered host
 * and must tick an agreement checkbox, whose protocol text is a clickable link, before the submit
 * button hands a mail request to the host. Account info is fetched from the host whenever it is
 * needed, and an account receiver reloads the avatar and status when its callbacks fire. On the
 * first resume, a status dialog shows status 1 for a missing account, or status 2 when the account
 * carries flag 0x20. When that dialog reports onClose, the activity finishes.
 */
package com.elbelix.customize.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.elbelix.customize.view.RoundImageView;

import launcher.guide.AccountInfo;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import launcher.guide.DialogUtils;
import com.bumptech.glide.Glide;
import launcher.guide.LoginHelper;
import launcher.guide.StatusDialog;
import launcher.guide.ThemeHostRegistry;
import launcher.guide.ThemeResources2;
import launcher.guide.UiUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import launcher.guide.WallpaperStats;

import org.njord.account.core.data.NjordAccountReceiver;

public class VideoReleaseMailActivity extends BaseActivity implements View.OnClickListener,
        StatusDialog.Listener {
    /**
     * Gates the debug log in the avatar loader; with false, the log is skipped.
     */
    private static final Boolean DEBUG = false;
    private CheckBox agreeCheckBox;
    private Button upgradeButton;
    private StatusDialog loadingDialog;
    private RoundImageView userIcon;
    private ThemeHostRegistry.ThemeHost uploadManager;
    private LinearLayout backLayout;
    // 用户信息
    private AccountInfo userInfo;

    // 监听登录状态
    private boolean pendingRefresh = false;

    /**
     * a() refreshes the cached account, reloads the avatar and may show the status dialog. d()
     * reruns initData, which also refreshes uploadManager.
     */
    private NjordAccountReceiver accountReceiver = new NjordAccountReceiver() {

        @Override
        public void a() {
            super.a();
            userInfo = getUserInfo();
            if (userInfo != null) {
                initExceptionView();
                showStatusDialog(userInfo.flags);
            }
        }

        @Override
        public void d() {
            super.d();
            initData();
        }
    };

    /**
     * Always starts in a new task whatever the context, and records the source with WallpaperStats
     * after the start call.
     */
    public static void start(Context context, String from) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, VideoReleaseMailActivity.class);
            context.startActivity(intent);
            WallpaperStats.track(from);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NjordAccountReceiver.a(this, accountReceiver);
        // Defers the status check to the first onResume; later resumes skip it because the flag is
        // cleared there.
        pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            initStatusBar();
            pendingRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NjordAccountReceiver.b(this, accountReceiver);
    }

    @Override
    protected int getLayoutId() {
        return ThemeResources2.layout.video_release_mail_activity;

    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setupViews() {
        agreeCheckBox = (CheckBox) findViewById(ThemeResources2.id.tv_check);
        upgradeButton = (Button) findViewById(ThemeResources2.id.btn_upgrade);
        userIcon = (RoundImageView) findViewById(ThemeResources2.id.vide_user_icon);
        backLayout = (LinearLayout) findViewById(ThemeResources2.id.back_layout);

        upgradeButton.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        // The title bar's first menu and backLayout both close the screen.
        titleBar.setFirstMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoReleaseMailActivity.this.finish();
            }
        });
        showTitleBar();
        backLayout.setOnClickListener(this);

        bindViews();

        // The button's enabled state follows the checkbox only from the first change onward;
        // initLoadingView maps checked to enabled.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                initLoadingView();
            }
        });
    }

    private void bindViews() {
        String protocol = getString(ThemeResources2.string.theme_ui_release_mail_protocol);
        String checkString = getString(ThemeResources2.string.theme_ui_release_mail_check, protocol);
        SpannableStringBuilder ssb = new SpannableStringBuilder(checkString);

        // Locates the protocol text inside the formatted sentence so that only this substring is
        // styled and clickable. For example, a 10-character protocol starting at index 20 gets a
        // span from 20 to 30.
        int start = checkString.indexOf(protocol);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7966FE"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // uploadManager is read at click time, so it holds the value set by initData.
                if (uploadManager != null) {
                    uploadManager.isInstalled(VideoReleaseMailActivity.this);
                }
            }
        }, start, start + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeCheckBox.setText(ssb);
        // A transparent highlight keeps the text from being tinted when the link is pressed.
        // LinkMovementMethod is what lets the ClickableSpan receive the tap.
        agreeCheckBox.setHighlightColor(0);
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void initData() {
        // With no registered host, userInfo keeps its previous value; if that is null, the default
        // portrait is shown.
        uploadManager = ThemeHostRegistry.getHost();

        // 用户信息
        if (uploadManager != null) {
            userInfo = uploadManager.createCardView(this);
        }

        // 加载用戶头像
        initExceptionView();
    }

    private void initExceptionView() {
        // No account, or an empty icon URL, falls back to the default portrait. Otherwise Glide
        // downloads the bitmap, keeps the source data in its disk cache and sets the image when
        // ready, leaving the current image in place until then.
        if (userInfo == null || TextUtils.isEmpty(userInfo.iconUrl)) {
            userIcon.setImageResource(ThemeResources2.drawable.theme_ui_default_user_portrait);
        } else {
            Glide.with(this)
                       .load(userInfo.iconUrl)
                       .asBitmap()
                       .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (DEBUG) {
                                Log.i("BaseActivity", "get user icon success");
                            }
                            userIcon.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    private void initLoadingView() {
        if (agreeCheckBox.isChecked()) {
            upgradeButton.setEnabled(true);
        } else {
            upgradeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ThemeResources2.id.btn_upgrade) {
            // Checks run in order: with no account the status dialog appears, with an unticked box
            // a toast appears, and only then is the mail request passed to the host and the upload
            // tracked.
            if (userInfo == null) {
                initStatusBar();
            } else {
                if (!agreeCheckBox.isChecked()) {
                    UiUtils.showToast(this,
                            getString(ThemeResources2.string.user_protocol_toast));
                } else {
                    if (uploadManager != null) {
                        uploadManager.shareTheme(this, "submissions@example.com",
                                getString(ThemeResources2.string.theme_ui_release_mail_title),
                                getString(ThemeResources2.string.theme_ui_release_mail_desc));
                        WallpaperStats.track("video_wallpaper_upload", "", "", "", "", 0, "", "");
                    }
                }
            }
        } else if (id == ThemeResources2.id.vide_user_icon) {
            // With no account and a registered host, the host opens its own screen. In every other
            // case, including when an account exists, LoginHelper.login is used.
            if (userInfo == null && uploadManager != null) {
                uploadManager.openActivity(this);
            } else {
                LoginHelper.login(this);
            }
        } else if (id == ThemeResources2.id.back_layout) {
            finish();
        }
    }

    private void initStatusBar() {
        // Reads fresh account info instead of the cached field. The dialog is created and given
        // this activity as its listener only once, then reused.
        AccountInfo userInfo = getUserInfo();

        if (loadingDialog == null) {
            loadingDialog = new StatusDialog(this);
            loadingDialog.setListener(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);

        if (userInfo == null) {
            // Status 1 is shown when there is no account. With an account, the dialog appears only
            // if the flag test in showStatusDialog passes.
            loadingDialog.setStatus(1);
            DialogUtils.show(loadingDialog);
        } else {
            showStatusDialog(userInfo.flags);
        }
    }

    private AccountInfo getUserInfo() {
        ThemeHostRegistry.ThemeHost themeHost = ThemeHostRegistry.getHost();
        if (themeHost != null) {
            return themeHost.createCardView(this);
        }
        return null;

    }

    @Override
    public void onClose() {
        // Avoids calling finish on an activity that is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }


    // Shows status 2 when flag 0x20 is set on the account
    private void showStatusDialog(int status) {
        // A bit test: flags 0x21 give 0x20 and show the dialog, while flags 0x10 give 0 and
        // nothing happens.
        if ((status & 0x20) > 0) {
            if (loadingDialog == null) {
                loadingDialog = new StatusDialog(this);
            }
            loadingDialog.setStatus(2);
            DialogUtils.show(loadingDialog);
        }
    }
}
