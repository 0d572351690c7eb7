/*
 * Picks at most one default-launcher guide to present each time the launcher is back on its normal
 * workspace, and records the default state for the next visit. Guides are kept in a SparseArray,
 * which iterates by ascending key. They are therefore tried in the order FirstInstallGuide (1),
 * ResetGuideProvider (5), GuideNotificationPrompt (7), GuideDialogPrompt (10). Dialog guides must
 * first take slot 1 from DefaultLauncherManager2, and onGuideDismissed gives it back. A dialog
 * visible while the launcher pauses is hidden and shown again on return.
 */
package launcher.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

/**
 * 控制并显示手机行为的引导
 *
 * @see FirstInstallGuide 首次安装启动后，显示的Launcher设置引导
 * @see DefaultLauncherNotifier 将Launcher移出默认程序后，进入一段时间展示的通知栏提示
 * @see HomeKeyMonitor 监听用户离开Launcher时的动作，根据情况进行"设为默认Launcher"引导
 */
public class GuideController2 implements LauncherEventListener, GuidePrompt.PromptCallback {
    /**
     * Static cache of the stored last guide type; -1 means it has not been loaded or was cleared.
     */
    private static int lastGuideType = -1;
    private Dialog dialog;

    // 标记Dialog类型的提示是否因Launcher暂停而待显示
    private boolean dialogPending;

    private Launcher launcher;
    private Handler handler;
    private SparseArray<GuidePrompt> guides = new SparseArray<>();

    public GuideController2(Launcher launcher, Handler handler) {
        this.launcher = launcher;
        this.handler = handler;

        // 注册设置引导
        guides.put(1, FirstInstallGuide.create());
        guides.put(10, GuideDialogPrompt.create());
        guides.put(5, ResetGuideProvider.create());
        guides.put(7, GuideNotificationPrompt.create());

        LauncherEventDispatcher.getInstance().addListener(this);
    }

    /**
     * 判断并显示引导，由Launcher OnResume时调用
     */
    public void showGuides() {
        if (launcher == null || launcher.isPaused()) {
            return;
        }

        if (launcher.getWorkspace() == null) {
            return;
        }

        // 仅在以下状态处理：
        // 1. 桌面编辑状态不显示桌面引导
        if (launcher.getState() != Launcher.State.WORKSPACE) {
            return;
        }

        // 2. 桌面Overview状态不显示桌面引导
        if (launcher.getWorkspace().getState() != Workspace.State.NORMAL) {
            return;
        }

        // 是否是默认Launcher
        boolean isDefault = DeviceUtils.isDefaultLauncher(AppContextHolder.getApplication());

        // 0. 处理首安装默认Launcher引导，如被显示，则不再处理其它引导显示
        prepareGuides();
        // prepareGuides above reads the "i_d_l" value saved on the previous visit, so it must run
        // before the bundle write at the end overwrites it.
        showGuide(launcher);

        // 是默认Launcher，清除通知显示时间
        if (isDefault) {
            resetNotifyTime();
        }

        // 统计默认Launcher设置引导展示结果
        if (lastGuideType < 0) {
            // Reloaded from preferences whenever the cache is -1, which is the value
            // clearLastGuideType leaves after each visit.
            lastGuideType = PrefUtils.getInt(AppContextHolder.getApplication(), "l_core_sp",
                    "s_k_s_d_last_guide_type", -1);
        }
        if (lastGuideType > 0) {
            // Reports whether the guide shown before this visit ended with the launcher as default
            // ("1") or not ("0"). One example is the tip type 4 saved by HomeKeyMonitor.
            GuideStatEvent.result(lastGuideType)
                    .withResultCode(isDefault ? "1" : "0").send();
        }

        // 标记一个引导周期结束，清除引导类型值
        clearLastGuideType();

        // 记录默认Launcher状态，供下次打开Launcher时使用
        Bundle bundle = new Bundle();
        bundle.putBoolean("i_d_l", isDefault);
        if (!isDefault) {
            int launcherOpenCount = PrefUtils.getInt(AppContextHolder.getApplication(), "l_core_sp", "u_o_l_c", 0);
            // The open count grows only while the launcher is not default. For example, a stored 2
            // is written back as 3, and a default visit leaves the count unchanged.
            bundle.putInt("u_o_l_c", ++launcherOpenCount);
        }
        PrefUtils.putBundle(AppContextHolder.getApplication(), "l_core_sp", bundle);
    }

    // 重置通知显示的时间，使其能快速弹出一次
    private void resetNotifyTime() {
        DefaultLauncherNotifier.lastNotifyTime = 0;
    }

    public void prepareGuides() {
        final int size = guides.size();
        final boolean isDefault = DeviceUtils.isDefaultLauncher(AppContextHolder.getApplication());
        // "i_d_l" holds the default state saved by the previous showGuides. So the hasShown passed
        // to guides means the launcher was default last time and is not now.
        final boolean hasShown = PrefUtils.getBoolean(AppContextHolder.getApplication(), "l_core_sp", "i_d_l", false);
        GuidePrompt guide;

        for (int i = 0; i < size; i++) {
            guide = guides.valueAt(i);
            if (guide == null) {
                continue;
            }

            // Stops at the first guide that answers true. Guides after it are not asked this round
            // and keep whatever state their last shouldShow left.
            if (guide.shouldShow(isDefault, !isDefault && hasShown)) {
                break;
            }
        }
    }

    public void showGuide(Activity context) {
        final int size = guides.size();
        GuidePrompt guide;

        for (int i = 0; i < size; i++) {
            guide = guides.valueAt(i);
            if (guide == null) {
                continue;
            }

            // A guide is presented only if its cached isShown is true and no controller dialog is
            // on screen.
            if (guide.isShown() && (dialog == null || !dialog.isShowing())) {
                guide.show(context);
            } else {
                continue;
            }

            if (guide.getType() == 2) {
                // 显示弹窗
                if (DefaultLauncherManager2.getInstance().tryAcquire(1)) {
                    dialog = guide.createDialog(this);

                    // 阻塞式弹窗或者立即弹出引导窗
                    if (guide.isDialog()) {
                        // Despite its name, dismissDialog shows the dialog, or defers it while the
                        // launcher is paused. Guides whose isDialog is false are shown 400 ms
                        // later.
                        dismissDialog();
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        }, 400);
                    }
                } else {
                    continue;
                }
            } else if (guide.getType() == 1) {
                // 发送通知
                try {
                    NotificationManagerCompat nm = NotificationManagerCompat.from(launcher);
                    // Uses notification id 1, so a later notification from this path replaces the
                    // earlier one. Failures are ignored.
                    nm.notify(1, guide.getNotification());
                } catch (Exception ex) {
                    // Ignore
                }
            }

            break;
        }
    }

    private void dismissDialog() {
        if (launcher == null || launcher.isPaused()) {
            // 不显示默认Launcher请求，下次调用时继续
            dialogPending = true;
            return;
        }

        // If the dialog could not be shown, slot 1 is returned at once so that other dialogs are
        // not blocked.
        if (!DialogUtils.show(dialog)) {
            DefaultLauncherManager2.getInstance().release(1);
        }
    }

    @Override
    public void onGuideShown() {
        PrefUtils.putLong(
                AppContextHolder.getApplication(),
                "l_core_sp",
                "l_d_g_s",
                System.currentTimeMillis());
    }

    @Override
    public void onGuideDismissed() {
        // The slot is released only when it is taken, because this method also runs from
        // onStartGuide when no dialog may have been acquired.
        if (DefaultLauncherManager2.getInstance().isTaken(1)) {
            DefaultLauncherManager2.getInstance().release(1);
        }

        // A pending dialog keeps its reference so that onEnter can show it again.
        if (!dialogPending) {
            dialog = null;
        }

        // 刷新动态桌面
        if (launcher instanceof LauncherActivity) {
            ((LauncherActivity) launcher).refreshLiveWallpaper();
        }
    }

    public static void saveLastGuideType(int guideType) {
        // Stored in both the static cache and preferences, so the result can still be reported
        // after a process restart.
        lastGuideType = guideType;
        PrefUtils.putInt(AppContextHolder.getApplication(), "l_core_sp",
                "s_k_s_d_last_guide_type", guideType);
    }

    public static void clearLastGuideType() {
        lastGuideType = -1;
        PrefUtils.putInt(AppContextHolder.getApplication(), "l_core_sp",
                "s_k_s_d_last_guide_type", -1);
    }

    @Override
    public void onResume() {
        GuideManager.getInstance().refreshMonitor();

        // 准备显示相关的引导
        showGuides();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEnter() {
        if (dialogPending && dialog != null) {
            dialogPending = false;
            DialogUtils.show(dialog);
        } else {
            showGuides();
        }

    }

    @Override
    public void onIdle() {
        // Launcher暂停时隐藏正在显示的弹窗，待回到Launcher后再显示
        if (launcher.isPaused() && dialog != null && dialog.isShowing()) {
            DialogUtils.dismiss(dialog);
            dialogPending = true;
        }
    }

    @Override
    public void onStartGuide() {
        DialogUtils.dismiss(dialog);

        onGuideDismissed();
    }

    public void onMessage(LauncherEvent event) {
        if (event.type == 1010010) {
            // hasFore is true only when the event value is the Integer -1; any other value or type
            // gives false.
            boolean hasFore = (event.value instanceof Integer) ? ((Integer) event.value == -1) : false;
            GuideDialogPrompt prompt = (GuideDialogPrompt) guides.get(10);
            if (null != prompt) {
                prompt.setAlternateView(hasFore);
            }
            showGuides();
        }
    }

    public void release() {
        // Undoes the registration made in the constructor; without this call, the dispatcher keeps
        // delivering events to this controller.
        LauncherEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onPageSelected(int pageIndex) {
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onIntentResult(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onViewAttached(View currentView) {
    }

    @Override
    public void onCellUpdated(AbsChessView view, boolean remove) {

    }

    @Override
    public void onLauncherStateChanged(Launcher.State state) {
        if (state == Launcher.State.WORKSPACE && launcher.getWorkspace().getState() == Workspace.State.NORMAL) {
            // 显示相关的引导
            showGuides();
        }
    }

    @Override
    public void onWorkspaceChanged(Workspace.State state) {
    }
}
