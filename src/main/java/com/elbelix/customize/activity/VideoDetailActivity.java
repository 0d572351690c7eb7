/*
 * Full-screen detail view for a list of video wallpapers. It shows them in a VideoDetailFragment
 * and delegates download, delete and the current item's id to a VideoWallpaperPresenter built from
 * the intent extras. The top-right icon is either a popup menu toggle holding a report entry or,
 * for source 4, a delete button; the icon's tag records which mode applies. Leaving while the
 * presenter reports a download asks for confirmation first. Reporting needs account info from the
 * registered host. An account receiver, registered for the activity's lifetime, retries the report
 * flow when its callback fires, and a keyboard visibility listener repositions the report dialog.
 */
package com.elbelix.customize.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.List;

import launcher.guide.AccountInfo;
import launcher.guide.ConfirmDialog;
import launcher.guide.DeviceUtil;
import launcher.guide.DialogUtils;
import launcher.guide.LayoutVisibilityHelper;
import launcher.guide.ReportDialog;
import launcher.guide.StatusDialog;
import launcher.guide.ThemeHostRegistry;
import launcher.guide.ThemeResources2;
import launcher.guide.UiUtils;
import launcher.guide.VideoDetailFragment;
import launcher.guide.VideoWallpaperPresenter;
import launcher.guide.WallpaperData;
import launcher.guide.WallpaperStats;

import org.njord.account.core.data.NjordAccountReceiver;

public class VideoDetailActivity extends FragmentActivity implements View.OnClickListener,
        LayoutVisibilityHelper.Listener {
    private ImageView menuIcon;
    private LinearLayout menuView;
    /**
     * Records the intended menu state. It is set before the animator runs, so the start and end
     * listeners know which direction is in progress.
     */
    private boolean menuShown = false;

    private TextView reportView;
    private VideoDetailFragment detailFragment;
    private ReportDialog reportDialog;
    private StatusDialog networkDialog;

    private VideoWallpaperPresenter presenter;

    private ValueAnimator menuAnimator;

    private ConfirmDialog deleteDialog;
    private ConfirmDialog stopDownloadDialog;

    /**
     * When a() fires, the report flow is retried: with account info and a presenter it opens the
     * report dialog for the current item, otherwise it shows a toast.
     */
    private NjordAccountReceiver accountReceiver = new NjordAccountReceiver() {
        @Override
        public void a() {
            super.a();
            AccountInfo userInfo = getAccountInfo();
            if (userInfo == null || presenter == null) {
                UiUtils.showToast(VideoDetailActivity.this,
                        getString(ThemeResources2.string.report_fairly));
            } else {
                showReportDialog(presenter.currentId(), userInfo.name, userInfo.token);
            }
        }
    };

    /**
     * The list is put into the bundle through a cast to Serializable, so it must be a serializable
     * implementation such as ArrayList. NEW_TASK is added only for contexts that are not
     * activities, which cannot start an activity without it.
     */
    public static void start(Context context, List<WallpaperData> list, int position, int from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(WallpaperData.class.getName(), (Serializable) list);
        bundle.putInt("position", position);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(ThemeResources2.anim.window_fade_in, ThemeResources2.anim.window_fade_out);
        setContentView(ThemeResources2.layout.theme_ui_video_detail_activity);
        // Registered with the application context and removed with the same context in onDestroy.
        NjordAccountReceiver.a(getApplicationContext(), accountReceiver);
        // Order matters here: parseIntent uses detailFragment and menuIcon from initViews, and
        // initAnimator creates the animator that toggleMenu and dispatchTouchEvent depend on.
        initViews();
        parseIntent();
        initAnimator();
    }

    private void initAnimator() {
        // One animator serves both directions. start plays 0 to 1 to open and reverse plays back
        // to 0 to close, and the value is applied as scale and alpha together over 240 ms.
        menuAnimator = ValueAnimator.ofFloat(0f, 1f);
        menuAnimator.setDuration(240);
        menuAnimator.setInterpolator(new AccelerateInterpolator());
        menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float anim = (Float) valueAnimator.getAnimatedValue();
                menuView.setScaleX(anim);
                menuView.setScaleY(anim);
                menuView.setAlpha(anim);
            }
        });

        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // On open, the menu becomes visible and the report entry clickable before the
                // first frame. On reverse this callback also fires, but menuShown is false, so
                // nothing changes.
                if (menuShown && menuView.getVisibility() != View.VISIBLE) {
                    menuView.setVisibility(View.VISIBLE);
                    reportView.setOnClickListener(VideoDetailActivity.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding the menu and detaching the report click wait until the closing run
                // finishes, so the fade-out stays visible and the entry cannot be clicked once
                // hidden.
                if (!menuShown && menuView.getVisibility() == View.VISIBLE) {
                    menuView.setVisibility(View.GONE);
                    reportView.setOnClickListener(null);
                }
            }
        });
    }

    private void initViews() {
        detailFragment = (VideoDetailFragment) getSupportFragmentManager().findFragmentById(ThemeResources2.id.video_detail_frame_layout);
        // A fragment already in the container, as after the activity is recreated, is reused
        // instead of adding a second one.
        if (detailFragment == null) {
            detailFragment = VideoDetailFragment.newInstance();
            DeviceUtil.addFragment(getSupportFragmentManager(), detailFragment, ThemeResources2.id.video_detail_frame_layout);
        }
        menuView = (LinearLayout) findViewById(ThemeResources2.id.video_detail_menu_view);
        menuIcon = (ImageView) findViewById(ThemeResources2.id.video_detail_menu_iv);
        ImageView backIcon = (ImageView) findViewById(ThemeResources2.id.video_detail_back_iv);
        reportView = (TextView) findViewById(ThemeResources2.id.video_detail_report_view);

        backIcon.setOnClickListener(VideoDetailActivity.this);
        menuIcon.setOnClickListener(VideoDetailActivity.this);
        // Tag 10 marks menu mode. updateMenuIcon switches it to 4 for delete mode, and onClick
        // branches on this tag.
        menuIcon.setTag(10); // 默认是菜单图标

        LayoutVisibilityHelper.register(VideoDetailActivity.this, VideoDetailActivity.this);

        // Posted so it runs after layout, when the measured width is known. A menu 200 px wide
        // gets pivot x 140 and pivot y 0, so it grows from its top edge near the right side.
        menuView.post(new Runnable() {
            @Override
            public void run() {
                menuView.setPivotX(.7f * menuView.getMeasuredWidth());
                menuView.setPivotY(0f);
            }
        });
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // These defaults apply only when there are no extras: position 0 and source 4, which turns
        // on delete mode. With extras but no "from" key, getInt returns 0 instead. Without extras,
        // dataList stays null and is passed that way to the presenter.
        int position = 0;
        int from = 4;
        List<WallpaperData> dataList = null;
        if (bundle != null) {
            position = bundle.getInt("position");
            from = bundle.getInt("from");
            dataList = (List<WallpaperData>) bundle.getSerializable(WallpaperData.class.getName());
        }

        presenter = new VideoWallpaperPresenter(this, position, detailFragment, dataList, from);

        // 更新菜单图标
        updateMenuIcon(from);

        detailFragment.setType(from);
    }

    private void updateMenuIcon(int from) {
        // Source 4 shows a delete icon instead of the menu
        if (from == 4) {
            menuIcon.setImageResource(ThemeResources2.drawable.theme_ui_delete_icon);
            // Any other source keeps the menu icon and the tag 10 set in initViews.
            menuIcon.setTag(4);
        }
    }

    public void setMenuVisible(boolean visible) {
        // Acts only when the icon's current state differs from the request. If the icon is visible
        // and the request is true, true ^ true is false and nothing happens; if the request is
        // false, the icon is hidden and its click listener dropped.
        if (menuIcon.getVisibility() == View.VISIBLE ^ visible) {
            menuIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            menuIcon.setOnClickListener(visible ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ThemeResources2.id.video_detail_menu_iv) {
            // Branches on the tag set in initViews or updateMenuIcon. Both store an Integer, so
            // the unboxing cast holds.
            if ((Integer) menuIcon.getTag() == 4) {
                showDeleteDialog();
            } else {
                toggleMenu();
            }
        } else if (id == ThemeResources2.id.video_detail_back_iv) {
            // Same download check as onBackPressed, so both ways out ask before leaving while a
            // download runs.
            if (presenter.isDownloading()) {
                showStopDownloadDialog("back");
            } else {
                finish();
            }
        } else if (id == ThemeResources2.id.video_detail_report_view) {
            reportVideo();
            WallpaperStats.track("report", "", "", "", "", 0, "", "");
        }
    }

    private void reportVideo() {
        AccountInfo userInfo = getAccountInfo();
        if (userInfo == null) {
            showNetworkError();
        } else {
            showReportDialog(presenter.currentId(), userInfo.name, userInfo.token);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect outRect = new Rect();
            menuIcon.getGlobalVisibleRect(outRect);
            // Only a down press outside the menu icon closes an open menu. Presses on the icon are
            // left to onClick, which would otherwise reopen the menu right after this closed it.
            // The event is always passed on, so the touched view still handles it.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (menuShown) {
                    menuShown = false;
                    menuAnimator.reverse();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void toggleMenu() {
        if (menuShown) {
            menuShown = false;
            menuAnimator.reverse();
        } else {
            menuShown = true;
            menuAnimator.start();
        }
    }

    private AccountInfo getAccountInfo() {
        ThemeHostRegistry.ThemeHost themeHost = ThemeHostRegistry.getHost();
        if (themeHost != null) {
            // Returns whatever account info the host supplies. With no host registered, or a null
            // result, callers treat the user as having none.
            return themeHost.createCardView(this);
        }
        return null;
    }

    private void showNetworkError() {
        if (networkDialog == null) {
            networkDialog = new StatusDialog(this);
        }
        // The dialog is created once and reused; status 3 is applied on each call.
        networkDialog.setStatus(3);
        DialogUtils.show(networkDialog);
    }

    private void showReportDialog(int themeId, String name, String token) {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
        }
        // The same dialog instance is reused and refilled each time with the current item's id and
        // the account details.
        reportDialog.setReportInfo(themeId, name, token);
        DialogUtils.show(reportDialog);
    }

    public void showStopDownloadDialog(final String reason) {
        if (stopDownloadDialog == null) {
            stopDownloadDialog = new ConfirmDialog(this);
        }
        // Message, buttons, non-cancelable state and callback are reapplied on every call, so the
        // reused dialog always carries the latest reason. Confirming stops the download with that
        // reason, and both buttons dismiss the dialog.
        stopDownloadDialog.setMessage(ThemeResources2.string.theme_ui_video_wp_detail_stop_download);
        stopDownloadDialog.setCancelableState(false);
        stopDownloadDialog
                .setNegativeButton(ThemeResources2.string.theme_ui_video_wp_detail_dialog_negative);
        stopDownloadDialog
                .setPositiveButton(ThemeResources2.string.theme_ui_video_wp_detail_dialog_positive);
        stopDownloadDialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                presenter.stopDownload(reason);
                DialogUtils.dismiss(stopDownloadDialog);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismiss(stopDownloadDialog);
            }
        });
        DialogUtils.show(stopDownloadDialog);
    }

    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
        }
        deleteDialog.setMessage(ThemeResources2.string.theme_ui_delete_dialog_desc);
        deleteDialog.setCancelableState(false);
        deleteDialog
                .setNegativeButton(ThemeResources2.string.theme_ui_video_wp_detail_dialog_negative);
        deleteDialog
                .setPositiveButton(ThemeResources2.string.theme_ui_video_wp_detail_dialog_positive);
        deleteDialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                // The position is read when the user confirms, not when the dialog opened.
                presenter.deleteItem(detailFragment.currentPosition());
                DialogUtils.dismiss(deleteDialog);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismiss(deleteDialog);
            }
        });
        DialogUtils.show(deleteDialog);
    }

    @Override
    public void onBackPressed() {
        if (presenter.isDownloading()) {
            showStopDownloadDialog("back");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        // Nothing happens until a report dialog has been created. Only the switch to the top calls
        // applyLayout; bottom gravity is set without it.
        if (reportDialog != null) {
            if (keyboardVisible) {
                reportDialog.setGravity(Gravity.TOP);
                reportDialog.applyLayout();
            } else {
                reportDialog.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair replaces the default closing transition.
        overridePendingTransition(ThemeResources2.anim.window_fade_in, ThemeResources2.anim.window_fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, using the same application context.
        NjordAccountReceiver.b(getApplicationContext(), accountReceiver);
    }
}
