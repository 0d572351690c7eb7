/*
 * Shows a full-screen lock overlay above another app through the WindowManager and hides it again.
 * Every state change runs as a message on a main-looper Handler. The constructor queues view
 * creation (100), window parameters (101) and the empty clearPending step (104), so these run
 * before any later requestShow (102) or requestHide (103). While the overlay is shown, a
 * HomeKeyWatcher routes a Home press into the same dismiss path as Back, which plays a
 * scale-and-fade animation and then posts a hide. The more button opens a popup offering password
 * recovery and lock removal.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.applock.activity.AccountVerifyActivity;
import com.bellara.project_xal.launcher.applock.activity.RemoveLockActivity;

import java.util.ArrayList;
import java.util.List;

public class AppLockManager implements HomeKeyWatcher.Listener {

    private Context context = null;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams layoutParams = null;

    private Handler handler = null;

    /**
     * Never changed in this class. When true, initWindowParams() uses FLAG_LAYOUT_IN_SCREEN and
     * the full-screen window type.
     */
    private boolean fullScreen = true;

    private LockView lockView = null;

    private String packageName;

    private HomeKeyWatcher screenMonitor = null;

    private UsageTracker usageTracker = null;

    /**
     * Set only after showLockFor() finishes its setup, and cleared by hideLock().
     */
    private boolean visible = false;

    /**
     * Blocks repeat dismissals while the exit animation runs; it is reset when the lock is next
     * shown or hidden.
     */
    private boolean dismissing;

    private PopupMenuWindow popupMenu;

    private static AppLockManager instance;

    private String appName;

    private AppLockManager(Context context) {
        this.context = context;
        screenMonitor = new HomeKeyWatcher(this.context);
        screenMonitor.setListener(this);

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        createLockView();
                        break;
                    case 102:
                        showLockFor((String) msg.obj);
                        break;
                    case 103:
                        hideLock();
                        break;
                    case 101:
                        initWindowParams();
                        break;
                    case 104:
                        clearPending();
                        break;
                    case 105:
                        animateOutAndHide();
                        break;
                    default:
                        break;
                }
            }
        };

        // Init lock view
        handler.obtainMessage(100).sendToTarget();
        handler.obtainMessage(101).sendToTarget();
        handler.obtainMessage(104).sendToTarget();

        usageTracker = new UsageTracker(context.getApplicationContext(), getClass().getSimpleName());
    }

    /**
     * The first caller's context is kept for the life of the singleton, and contexts passed later
     * are ignored. Creation happens under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static AppLockManager getInstance(Context context) {
        synchronized (AppLockManager.class) {
            if (instance == null) {
                instance = new AppLockManager(context);
            }
        }
        return instance;
    }

    /**
     * create passcode view
     */
    private void createLockView() {
        lockView = new LockView(context, 1);
        lockView.initView();
        // Back and Home both go through dismissLock(). onFinished only posts a hide, without the
        // exit animation.
        lockView.setUnlockViewCallback(new LockView.UnlockCallback() {
            @Override
            public void onMoreClicked() {
                showMoreMenu();
            }

            @Override
            public void onUnlocked() {
                onUnlockSucceeded();
            }

            @Override
            public boolean onBackPressed() {
                dismissLock();
                return false;
            }

            @Override
            public void onFinished(int style) {
                requestHide();
            }

            @Override
            public boolean showMoreButton() {
                return true;
            }
        });
    }

    /**
     * Grows the background to 1.5x over 100 ms, then fades it to alpha 0 over another 100 ms, and
     * only then posts the hide, so about 200 ms pass before the overlay is GONE. showLockFor()
     * resets scale and alpha because this animation leaves them at 1.5 and 0.
     */
    private void animateOutAndHide() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        final View lockView = this.lockView.getBgLayout();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(lockView, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(lockView, "scaleY", 1f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(lockView, View.ALPHA, 1f, 0f)
                        .setDuration(100);
                fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        requestHide();
                    }
                });
                fadeOutAnimator.start();
            }
        });
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private void showMoreMenu() {
        // Built once and reused. The click handler reads packageName and appName at click time, so
        // a reused menu still acts on the app that is currently locked.
        if (popupMenu == null) {
            List<PopupMenuItem> menuItems = new ArrayList<>();
            menuItems.add(new PopupMenuItem(R.string.applock_text_forgot_pass, 0, 0));
            menuItems.add(new PopupMenuItem(R.string.applock_text_dont_lock, 0, 1));
            popupMenu = new PopupMenuWindow(context,
                    lockView.getMoreBtnView(),
                    menuItems,
                    new OnPopupItemClickListener() {
                        @Override
                        public void onItemClick(int itemId) {
                            switch (itemId) {
                                case 0:
                                    openRecovery();
                                    break;
                                case 1:
                                    // NEW_TASK is required to start an activity from a
                                    // non-Activity context. The overlay is animated away right
                                    // after the launch.
                                    Intent intent = new Intent(context, RemoveLockActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("extra_package_name", packageName);
                                    intent.putExtra("extra_app_name", appName);
                                    context.startActivity(intent);
                                    animateOutAndHide();
                                    break;
                                default:
                                    break;
                            }
                        }
                    },
                    WindowTypeHelper.INSTANCE.getWindowType(true)
            );
        }
        popupMenu.show();
    }

    protected void openRecovery() {
        // Only the question recovery type shows anything; for any other type this method does
        // nothing.
        String resetType = RecoverySettings.getRecoveryType(context);
        if (resetType.equals("recovery_type_question")) {
            // The dialog gets the same overlay window type as the popup. Confirming opens
            // AccountVerifyActivity in a fresh, cleared task and animates the lock away;
            // cancelling leaves the lock as it is.
            ConfirmDialogHelper.INSTANCE.showConfirmWithType(
                    context,
                    context.getString(R.string.applock_forget_password),
                    context.getString(R.string.applock_question_reset_dialog_tips),
                    context.getString(android.R.string.cancel),
                    context.getString(R.string.applock_permission_guide_continue_text),
                    new ConfirmDialogHelper.Callback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(context, AccountVerifyActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            animateOutAndHide();
                        }

                        @Override
                        public void onCancel() {
                        }
                    },
                    WindowTypeHelper.INSTANCE.getWindowType(true)
            );
        }
    }

    /**
     * This method neither hides the overlay nor changes visible.
     */
    private void onUnlockSucceeded() {
        AppLockState.setUnlocked(true);
        UnlockRecorder.recordUnlocked(packageName);
    }

    /**
     * init layout parameters
     */
    private void initWindowParams() {
        windowManager = (WindowManager) SystemServices.getService(context, Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // This assignment replaces, rather than adds to, the two flags set above, so a full-screen
        // window carries only FLAG_LAYOUT_IN_SCREEN.
        if (fullScreen) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        layoutParams.type = WindowTypeHelper.INSTANCE.getWindowType(fullScreen);
    }

    private void loadAppInfo() {
        this.appName = null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // The result is not used. For an unknown package, getApplicationInfo throws, which
            // skips the label lookup and leaves appName null, so an empty name is shown. The icon
            // is set either way.
            ApplicationInfo info = pm.getApplicationInfo(this.packageName, 0);
            this.appName = AppLabels.getAppLabel(context, this.packageName);
        } catch (Exception e) {
            // no such pkg
        }
        this.lockView.setIconImg(this.packageName);
        if (this.appName != null) {
            this.lockView.setAppNameText(this.appName);
        } else {
            this.lockView.setAppNameText("");
        }
    }

    /**
     * show lock view for package name
     *
     * @param pkgName
     */
    private void showLockFor(String pkgName) {
        // While the overlay is shown, an empty or identical package is ignored. A different
        // package hides the current lock first and then sets it up for the new app.
        if (visible) {
            if (TextUtils.isEmpty(pkgName) || pkgName.equals(this.packageName)) {
                return;
            }
            hideLock();
        }

        // Started before the setup below; the catch stops it again if the overlay did not become
        // visible.
        screenMonitor.start();
        this.packageName = pkgName;
        loadAppInfo();
        if (!TextUtils.isEmpty(this.packageName)) {
            this.lockView.setPkgName(this.packageName);
        }
        // Any failure skips the remaining setup, is logged, and does not set visible or begin
        // usage tracking.
        try {
            // A null token means the view is not yet in a window. hideLock() only sets it GONE and
            // keeps it attached, so later shows skip addView and reuse the window.
            if (this.lockView.getWindowToken() == null) {
                windowManager.addView(this.lockView, layoutParams);
            }
            this.lockView.setPasswordType(LockSettings.getPasswordType());
            this.lockView.setStealthMode(LockSettings.isStealthMode());
            this.lockView.setVibrateMode(LockSettings.isVibrateMode());
            this.lockView.resetInput();
            this.lockView.onShown();
            View lockBg = this.lockView.getBgLayout();
            // Undoes the 1.5x scale and zero alpha left by animateOutAndHide().
            ViewPropertyCompat.setScaleX(lockBg, 1f);
            ViewPropertyCompat.setScaleY(lockBg, 1f);
            ViewPropertyCompat.setAlpha(lockBg, 1f);
            this.lockView.setVisibility(View.VISIBLE);
            visible = true;
            dismissing = false;
            usageTracker.begin();

            LockStats.onLockShown(packageName);
        } catch (Exception e) {
            Log.e("AppLockManager", "Failed to show lock view", e);
            if (!visible) {
                screenMonitor.stop();
            }
        }
    }

    /**
     * hide lock view, should run on main thread
     */
    public void hideLock() {
        // Calls made while the overlay is hidden do nothing, so extra requestHide() posts have no
        // effect.
        if (!visible) {
            return;
        }
        if (screenMonitor != null) {
            screenMonitor.stop();
        }
        try {
            if (this.lockView != null) {
                this.lockView.clearInput();
                this.lockView.onHidden();
                this.lockView.setVisibility(View.GONE);

                windowManager.updateViewLayout(this.lockView, layoutParams);
            }
            visible = false;
            dismissing = false;
        } catch (Exception ex) {
            //nothing to do
        }
        // If a step above throws, visible and dismissing keep their values, while these two resets
        // still run.
        LockView.sActive = false;
        usageTracker.end();
    }

    /**
     * Posts to the main-looper handler, so work requested from any thread runs on the main thread
     * in the order it was posted.
     */
    public void requestShow(String packageName) {
        handler.obtainMessage(102, packageName).sendToTarget();
    }

    public void requestHide() {
        handler.obtainMessage(103).sendToTarget();
    }

    @Override
    public void onHomePressed() {
        dismissLock();
    }

    @Override
    public void onHomeLongPressed() {
    }

    private void dismissLock() {
        // The flag is set here and cleared by showLockFor() or hideLock(), so Back and Home
        // pressed together start only one exit animation.
        if (dismissing) {
            // already in progress
            return;
        }
        dismissing = true;
        // onDismissed is sent only while a lock is shown. The dialog dismissal, state update and
        // exit animation run regardless.
        if (this.lockView != null && visible) {
            this.lockView.onDismissed();
        }
        ConfirmDialogHelper.INSTANCE.dismiss();
        AppLockState.onLockDismissed(context);
        animateOutAndHide();
    }

    private void clearPending() {

    }

}
