/*
 * Owns a fixed list of in-launcher guides and acts as their gateway to the Launcher. The
 * constructor clears LauncherEventDispatcher listeners, builds a GuideController2 and six guides,
 * and registers on the launcher's event bus; each LauncherEvent goes to GuideController2 first and
 * then to every guide in list order. Guides show UI through tryAddView and tryShowDialog, which
 * refuse while the workspace is locked or the first-install guide is pending, and, unless forced,
 * while the dispatcher's enabled flag is set. dismissDialog clears that flag. destroy must be
 * called to unregister from the bus and tear the guides down.
 */
package com.bellara.project_xal.launcher.guide.function;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import java.util.ArrayList;

import launcher.guide.AppContextHolder;
import launcher.guide.BaseGuide;
import launcher.guide.CampaignFloatWindowGuide;
import launcher.guide.DefaultLauncherGuide;
import launcher.guide.DefaultLauncherManager2;
import launcher.guide.DialogUtils;
import launcher.guide.FirstInstallGuide;
import launcher.guide.GuideController2;
import launcher.guide.LauncherEvent;
import launcher.guide.LauncherEventDispatcher;
import launcher.guide.LauncherHolder;
import launcher.guide.LiveWallpaperGuide;
import launcher.guide.SmartCenterTipGuide;
import org.greenrobot.eventbus.Subscribe;
import launcher.guide.WallpaperDownloadNotifier;
import launcher.guide.WallpaperShareGuide;

import org.greenrobot.eventbus.ThreadMode;

public class LauncherGuideController {

    private Launcher launcher;
    /**
     * All view adds and removes, guide removals and delayed guide runnables are posted here, so
     * they run in the order they were posted.
     */
    private Handler handler;
    /**
     * Changed only by removeGuide, through a posted task, and by destroy, which clears it.
     */
    private ArrayList<BaseGuide> guides = new ArrayList<>();
    private final GuideController2 guideEventHandler;

    public LauncherGuideController(Launcher launcher, Handler handler) {
        this.launcher = launcher;
        this.handler = handler;
        // Drops any listeners already on the shared dispatcher before the new guides are built.
        LauncherEventDispatcher.getInstance().clearListeners();
        guideEventHandler = new GuideController2(launcher, this.handler);
        guides.add(new DefaultLauncherGuide(this));
        guides.add(new LiveWallpaperGuide(this));
        guides.add(new WallpaperShareGuide(this));
        guides.add(new SmartCenterTipGuide(this));
        guides.add(new CampaignFloatWindowGuide(this));
        guides.add(new WallpaperDownloadNotifier(this));
        // Registration comes last, so no event can arrive before the guide list is filled.
        LauncherHolder.getInstance().getEventBus().register(this);
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LauncherEvent event) {
        guideEventHandler.onMessage(event);
        // A guide that calls removeGuide during dispatchEvent does not change this list mid-loop,
        // because the removal is posted and runs after the loop ends.
        for (BaseGuide guide : guides) {
            guide.dispatchEvent(event);
        }
    }

    public void destroy() {
        // Unregistering first means no new event reaches the guides while they are being
        // unregistered and cleared.
        LauncherHolder.getInstance().getEventBus().unregister(this);
        for (BaseGuide guide : guides) {
            if (guide != null) {
                guide.unregister();
            }
        }
        guides.clear();
        guideEventHandler.release();
    }

    /**
     * 尝试添加view到{@link Launcher} 上
     * 返回true表示成功
     */
    public boolean tryAddView(final View view, final WindowManager.LayoutParams params, boolean forceShow) {
        // The checks run in order: a null view, then canShowGuide, then, unless forceShow is set,
        // the dispatcher flag and the isTaken check. For example, forceShow false with the
        // dispatcher enabled returns false. True means the add was posted, not that it has already
        // happened.
        if (view == null) {
            return false;
        }
        if (!canShowGuide()) {
            return false;
        }
        // Read before the forceShow check but used only when forceShow is false.
        boolean needSetDefaultLauncher = DefaultLauncherManager2.getInstance().isTaken(1);
        if (!forceShow) {
            if (LauncherEventDispatcher.getInstance().getEnabled()) {
                return false;
            }
        }
        if (needSetDefaultLauncher && !forceShow) {
            return false;
        }
        try {
            handler.post(() -> addViewToLauncher(view, params));
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * A view that already has a parent is skipped, so posting the same view twice adds it only
     * once, and addContentView never sees a view that is already attached.
     */
    private void addViewToLauncher(View view, WindowManager.LayoutParams params) {
        if (view.getParent() == null) {
            launcher.addContentView(view, params);
        }
    }

    /**
     * The removal is posted, so it runs after any add already queued on the same handler for this
     * view.
     */
    public void removeViewLater(final View v) {
        if (v == null) {
            return;
        }
        try {
            handler.post(() -> removeViewFromParent(v));
        } catch (Exception ignored) {
        }
    }

    private static void removeViewFromParent(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * The checks differ from tryAddView: forceShow skips only the dispatcher flag, while the
     * tryAcquire(1) slot is still required.
     */
    public boolean tryShowDialog(Dialog dialog, boolean forceShow) {
        if (dialog == null) {
            return false;
        }
        if (!forceShow) {
            if (LauncherEventDispatcher.getInstance().getEnabled()) {
                return false;
            }
        }
        if (!canShowGuide()) {
            return false;
        }
        boolean hasEnable = DefaultLauncherManager2.getInstance().tryAcquire(1);
        if (!hasEnable) {
            return false;
        }
        // On success the dispatcher flag is set, so later guides that are not forced are refused
        // until dismissDialog clears it.
        if (DialogUtils.show(dialog)) {
            LauncherEventDispatcher.getInstance().setEnabled(true);
            return true;
        } else {
            // When the dialog fails to show, the slot taken above is released so it does not stay
            // held.
            DefaultLauncherManager2.getInstance().release(1);
            return false;
        }
    }

    /**
     * The slot is released only if it is held, but the dispatcher flag is cleared on every call,
     * even for a dialog that was never shown.
     */
    public void dismissDialog(Dialog dialog) {
        DialogUtils.dismiss(dialog);
        if (DefaultLauncherManager2.getInstance().isTaken(1)) {
            DefaultLauncherManager2.getInstance().release(1);
        }
        LauncherEventDispatcher.getInstance().setEnabled(false);
    }

    public int getCurrentPage() {
        return launcher.getWorkspace().getCurrentPage();
    }

    public int getDefaultPageIndex() {
        return launcher.getWorkspace().getDefaultPageIndex();
    }

    public boolean isWorkspaceAnimating() {
        return launcher.getWorkspace().isPageMoving();
    }

    public Launcher.State getLauncherState() {
        return launcher.getState();
    }

    public Workspace.State getWorkspaceState() {
        return launcher.getWorkspace().getState();
    }

    /**
     * Snaps to page 0 only while the workspace is moving between pages, and returns whether a snap
     * was requested.
     */
    public boolean snapToDefaultPage() {
        if (launcher.getWorkspace().isPageMoving()) {
            launcher.getWorkspace().snapToPage(0);
            return true;
        }
        return false;
    }

    /**
     * The removal is posted, so it is safe to call from inside dispatchEvent. A guide that is no
     * longer in the list is ignored.
     */
    public void removeGuide(final BaseGuide guide) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (guides.contains(guide) && guide != null) {
                    guides.remove(guide);
                    guide.unregister();
                }
            }
        });
    }

    /**
     * With no parent, the layout_* attributes of the inflated root are ignored, so callers must
     * supply layout params, such as those passed to tryAddView.
     */
    public View inflateView(int resId) {
        return launcher.getLayoutInflater().inflate(resId, null, false);
    }

    /**
     * False while the workspace is locked or while the first-install guide is still needed.
     */
    public boolean canShowGuide() {
        return !isLauncherLocked() && !FirstInstallGuide.isFirstInstallGuideNeeded(AppContextHolder.getContext());
    }

    public boolean isLauncherLocked() {
        return launcher.isWorkspaceLocked();
    }

    public Context getContext() {
        return launcher;
    }

    /**
     * The new Intent carries only the component of the package's launch intent, so its action,
     * categories, extras and flags are dropped. A null launch intent or any exception does
     * nothing.
     */
    public void launchApp(String pkgName) {
        try {
            Intent intent = launcher.getPackageManager()
                    .getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                Intent startIntent = new Intent();
                startIntent.setComponent(intent.getComponent());
                launcher.startActivityForResult(startIntent, 10087);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Any pending copy of the same Runnable is removed first, so at most one stays queued. For
     * example, posting it with 1000 ms and then with 500 ms leaves only the 500 ms run.
     */
    public void postGuideRunnable(Runnable runnable, long deLay) {
        if (handler != null) {
            // 如果存在,先取消
            cancelRunnable(runnable);
            handler.postDelayed(runnable, deLay);
        }
    }

    public void cancelRunnable(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
