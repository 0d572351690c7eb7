/*
 * Runs the first-start guide inside a fragment activity. It builds a queue of guide pages, shows
 * them one at a time in a single tagged fragment slot, and at the end starts the launcher and
 * finishes the activity. Progress is an int state ordered created, license agreed, completed,
 * launcher started, and values above 200 mean the guide is over. Accepting the license starts a
 * launch flow whose completion lets advanceIfNeeded complete the guide; advanceIfNeeded also
 * finishes the activity, or exits the process while the license is still needed and no state save
 * is pending. The queue and the page index go into the saved-instance bundle and are read back
 * from it.
 */
package launcher.guide;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.InitialGuideActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class GuideController implements Handler.Callback {

    /**
     * Values in the 100s are in-guide steps and those in the 200s come after completion;
     * advanceIfNeeded compares against 200 directly, so new states must keep this split.
     */
    private static final int STATE_CREATED = 101;
    private static final int STATE_LICENSE_AGREED = 102;
    private static final int STATE_COMPLETED = 201;
    private static final int STATE_LAUNCHER_STARTED = 202;

    /**
     * The full page list in display order; buildPageQueue filters it, and saveState indexes into
     * it by pageIndex.
     */
    private static final ArrayList<GuidePage> KEnableGuidePage;

    static {
        KEnableGuidePage = new ArrayList<>();
        KEnableGuidePage.add(new FirstGuidePage());
        KEnableGuidePage.add(new SecondGuidePage());
        KEnableGuidePage.add(new ThirdGuidePage());
    }

    private boolean allowAutoAdvance;//自动进入，默认false，手动点击进入
    /**
     * Set by saveState and cleared by resume; while it is true, advanceIfNeeded will not exit the
     * process.
     */
    private boolean stateSaved;
    private boolean skipGuides;

    private int state = STATE_CREATED;
    /**
     * Raised by one each time a page is shown and each time the current page is removed.
     */
    private int pageIndex;

    private FragmentActivity activity;
    private PermissionHelper permissionHelper;
    private WeakCallbackHandler mainHandler;
    private LaunchHelper launchHelper;

    private Intent pendingIntent;
    private ArrayDeque<GuidePage> pageQueue;

    public GuideController(FragmentActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        permissionHelper = new PermissionHelper();
        mainHandler = WeakCallbackHandler.of(this);

        launchHelper = new LaunchHelper(activity);

        // 去掉窗口的白色底色
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // A fresh start builds the queue from each page's own condition; a restore takes the saved
        // copy, which saveState prefixed with the page that was showing.
        if (savedInstanceState == null) {
            buildPageQueue();
        } else {
            pageQueue = (ArrayDeque<GuidePage>) savedInstanceState
                    .getSerializable("guide_activity_fragment");

            pageIndex = savedInstanceState.getInt("GuideActivity_mCurrentPageIndex");
        }

        // 记录是否同意条款
        skipGuides = !LicenseManager.getInstance(activity).isNotAgreed();
    }

    public void resume() {
        stateSaved = false;
    }

    public void completeGuide() {

        // Runs at most once, since completed and launcher started are both at or above
        // STATE_COMPLETED.
        if (state >= STATE_COMPLETED) {
            return;
        }
        state = STATE_COMPLETED;
        removeCurrentPage();
        Context context = activity.getApplicationContext();

        boolean enabled = DeviceCompat.isSupportedDevice(context);
        // The supported-device result is written both to preferences and to the launcher settings
        // before the launcher starts.
        PrefUtils.saveBoolean(context, "l_core_sp", "sp_k_u_p_a_i", enabled);

        LauncherHolder.getInstance().getSettings().setEnabled(enabled);

        startMain(context);
    }

    private void startMain(Context context) {
        // Guards against a second start; state becomes 202 here, which is above 200.
        if (state == STATE_LAUNCHER_STARTED) {
            return;
        }
        state = STATE_LAUNCHER_STARTED;

        InitialGuideActivity.isGuideShown = true;

        // Zero enter and exit animation resources give the launcher start no transition animation.
        DeviceUtils.startLauncher(context, ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle());

        if (mainHandler != null) {
            // After one second state is 202, so this advanceIfNeeded finishes the guide activity.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advanceIfNeeded();
                }
            }, 1000);
        }
    }

    public void recheck() {
        advanceIfNeeded();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message; the handler is used only for the delayed runnable in
        // startMain.
        return false;
    }

    public void release() {
        // 清理残留流程
        if (launchHelper != null) {
            launchHelper.stop();
            launchHelper.setCallback(null);
        }
    }

    /**
     * Example: the launch flow completes with the license agreed and the region permitted, so
     * allowAutoAdvance is true, shouldShowGuide is false and state is 102; completeGuide moves
     * state to 202, and the check below then finishes the activity.
     */
    public void advanceIfNeeded() {
        LicenseManager licenseManager = LicenseManager.getInstance(activity.getApplication());
        boolean hasMissingLicense = licenseManager.shouldShowGuide();

        if (allowAutoAdvance && !hasMissingLicense && state < 200) {
            completeGuide();
        }

        // This check runs after the completeGuide above, so a guide completed in this call also
        // finishes the activity in the same call.
        if (state > 200) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        } else if (hasMissingLicense && !stateSaved) {
            exitApp();// 不同意隐私条款退出进程
        }
    }

    public void exitApp() {
        Context context = activity.getApplicationContext();
        // Agreement is stored as false before the process is killed, so the next start asks for it
        // again.
        LicenseManager.getInstance(context).setAgreed(context, false);
        activity.finish();

        // 立即结束进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 根据是否允许引导页构造页面顺序
     */
    private void buildPageQueue() {
        // 构造页面队列
        pageQueue = new ArrayDeque<>();
        for (GuidePage page : KEnableGuidePage) {

            // Pages whose condition is false never enter the queue; the rest keep the list order.
            if (!page.shouldShow()) {
                continue;
            }

            pageQueue.add(page);
        }
    }

    public void showNextPage() {

        boolean hasMissingLicense = LicenseManager.getInstance(activity).shouldShowGuide();

        // While the license is still needed, a pending intent with data, or else a provider URI
        // that the router opens, ends the guide by finishing the activity.
        if (hasMissingLicense) {
            if (handleDeepLink()) {
                activity.finish();
                return;
            }

            final Uri uri = DeepLinkProvider.Companion.getDeepLinkUri(activity);
            if (uri != null && DeepLinkRouter.openUri(activity, uri, null)) {
                activity.finish();
                return;
            }
        }

        // 切换时需要添加动画
        GuidePage targetPage = null;
        Fragment fragment = null;

        // An empty queue or a head other than the first page means the start page is behind us; if
        // the license was already agreed at construction, the rest of the queue is dropped and the
        // guide completes.
        if (pageQueue.size() < 1 || !(pageQueue.getFirst() instanceof FirstGuidePage)) {
            if (skipGuides) {
                pageQueue.clear();
                completeGuide();
                return;
            }
        }

        // 获取一个可创建的页面填充
        while (pageQueue.size() > 0) {
            // Pages are taken from the head until one yields a fragment; any page that returns
            // null is consumed and does not come back.
            targetPage = pageQueue.poll();
            if (targetPage == null) continue;
            fragment = targetPage.createFragment();
            if (fragment != null) break;
        }

        // 当没有可创建的页面时, 退出逻辑
        if (targetPage == null || fragment == null) {
            completeGuide();
            return;
        }

        int enterAnim = targetPage.getEnterAnim();
        // No exit animation when no guide fragment is showing yet, since nothing is leaving.
        int exitAnim = (activity.getSupportFragmentManager().findFragmentByTag("guide_activity_fragment") == null) ? 0 : targetPage.getExitAnim();

        // Every page uses the same tag, which removeCurrentPage and handleBackPressed rely on to
        // find the current page.
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.fragment_container_view, fragment, "guide_activity_fragment")
                .commit();

        pageIndex++;
    }

    public void removeCurrentPage() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentByTag("guide_activity_fragment");
        if (currentFragment != null) {
            if (currentFragment.getView() != null) {
                // The view is hidden at once so it does not stay visible while the removal commit
                // is pending.
                currentFragment.getView().setVisibility(View.INVISIBLE);
            }
            fm.beginTransaction()
                    .setCustomAnimations(0, 0)
                    .remove(currentFragment)
                    .commit();
        }

        if (activity instanceof InitialGuideActivity) {
            ((InitialGuideActivity) activity).showLoadingState();
        }

        pageIndex++;
    }

    public boolean handleBackPressed() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentByTag("guide_activity_fragment");
        // Only a guide page decides; any other fragment gets false, leaving the back press to the
        // caller.
        if (currentFragment instanceof GuideFragment) {
            return ((GuideFragment) currentFragment).handleBackPressed();
        } else {
            return false;
        }
    }

    public void saveState(Bundle outState) {
        stateSaved = true;
        // The index is into the full page list, not the queue. The page at pageIndex-1 is put back
        // at the head of a saved copy so it is recreated on restore; the live queue is left as is.
        ArrayDeque<GuidePage> savedQueue = new ArrayDeque<>(pageQueue);
        if (pageIndex > 0 && pageIndex <= KEnableGuidePage.size()) {
            savedQueue.addFirst(KEnableGuidePage.get(pageIndex - 1));
        }
        outState.putSerializable("guide_activity_fragment", savedQueue);
        // Stored one lower to match the re-queued page; for example index 2 is saved as 1, and
        // after a restore showNextPage shows that page again and raises the index back to 2.
        outState.putInt("GuideActivity_mCurrentPageIndex", pageIndex - 1);
    }

    public void acceptLicense() {
        Context context = activity.getApplicationContext();

        // Agreement is saved and the state set before the launch flow starts, so its completion
        // sees the license as agreed.
        LicenseManager.getInstance(context).setAgreed(context, true);

        state = STATE_LICENSE_AGREED;

        // 开始启动
        launchHelper.start();
        launchHelper.setCallback(new FlowCallback());

        // App components are initialized and config values parsed only after agreement.
        AppInitializer.Companion.initAll(activity.getApplicationContext());

        ConfigValues.parse();

    }

    /**
     * 保存待处理的 Intent
     */
    public void setIntent(Intent intent) {
        pendingIntent = intent;
    }

    public boolean handleDeepLink() {
        if (pendingIntent != null) {
            // Only an intent carrying a data URI is routed; the result is whatever the router
            // reports.
            if (pendingIntent.getData() != null) {
                return DeepLinkRouter.openIntent(activity, pendingIntent, null);
            }
        }
        return false;
    }

    private class FlowCallback implements LaunchHelper.Callback {

        @Override
        public void onComplete() {
            // Enables automatic completion and tries it right away; onCancel leaves the guide on
            // its current page.
            allowAutoAdvance = true;
            advanceIfNeeded();
        }

        @Override
        public void onCancel() {
        }
    }
}
