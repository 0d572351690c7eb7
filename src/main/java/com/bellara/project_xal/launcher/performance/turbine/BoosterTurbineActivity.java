/*
 * Runs the booster result screen. launch opens it only while CleanTaskController.isRunning is
 * true. onCreate wires up the result layout, starts a boost task through BoostManager, loads app
 * icons on a background thread and starts the layout's animations once they arrive, then sends ad
 * requests. The title first shows a figure from TurbineHelper.randomInts, which 4.5 s later is
 * replaced by the measured BoostManager sample. The layout calls back into the activity through
 * onResultShown, to hand over that sample, and through requestFinish, to close the screen.
 */
package com.bellara.project_xal.launcher.performance.turbine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AdConfig;
import launcher.guide.AdManager;
import launcher.guide.AppContextHolder;
import launcher.guide.AppDataManager;
import launcher.guide.AppItemInfo;
import bolts.Continuation;
import launcher.guide.BitmapUtils;
import launcher.guide.BoostManager;
import launcher.guide.CleanTaskController;
import common.ItemFilter;
import launcher.guide.NewsRouter;
import launcher.guide.PrefUtils;
import launcher.guide.ReportEventBuilder;
import launcher.guide.ScenarioEventTracker;
import bolts.Task;
import common.TurbineHelper;

public class BoosterTurbineActivity extends AppCompatActivity implements BoosterTurbineResultLayout.ResultCallback, BoosterTurbineResultLayout.FinishCallback {
    /**
     * Static so that isInForeground works without an instance; set in onStart and cleared in
     * onStop.
     */
    private static boolean foreground;
    private BoostManager memoryMonitor;
    private BoosterTurbineResultLayout resultLayout;
    private Handler handler = new Handler();
    private String fromSource;

    private String memoryText;
    /**
     * The filter accepts items that isExcludedItem matches, and collectIcons skips accepted items.
     */
    private final ItemFilter<AppItemInfo> excludeFilter = item -> isExcludedItem(item);

    private List<Drawable> iconDrawables;

    public static void launch(Context context, String from) {
        // The screen opens only when CleanTaskController.isRunning() returns true. Otherwise a wait
        // toast is shown and nothing starts.
        if (!CleanTaskController.isRunning()) {
            NewsRouter.showToast(context, context.getString(R.string.clean_running_with_wait_description,
                    context.getString(R.string.app_name)));
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, BoosterTurbineActivity.class));
        intent.putExtra("from", from);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; CLEAR_TOP
        // brings an existing instance forward by finishing any activities above it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.booster_turbine_activity);

        // The extra is null when the screen is started without launch; the value is passed to the
        // layout and to the back-press report as it is.
        fromSource = getIntent().getStringExtra("from");

        resultLayout = findViewById(R.id.boost_turbine_result_layout);
        resultLayout.setFromSource(fromSource);
        resultLayout.setIFinishCallBack(this);

        memoryMonitor = BoostManager.getInstance();
        setupResultView();
        loadAds();
    }

    private void setupResultView() {
        TurbineHelper.prepare();

        // Icons are loaded on a background executor, and the continuation runs on the UI thread
        // because it touches views. The layout's animations, and so the later result animation,
        // start only after this task completes; if the screen is already finishing, they never
        // start.
        Task.call(this::loadCleanIcons, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<Drawable>, Void>() {
                    @Override
                    public Void then(Task<List<Drawable>> task) throws Exception {
                        if (isFinishing()) {
                            return null;
                        }

                        List<Drawable> icons = task.getResult();
                        resultLayout.setCleanMemoryIconList(icons);
                        resultLayout.startAnimations();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

        if (memoryMonitor != null) {
            memoryMonitor.startBoostTask(this, 1);
        }

        // If randomInts returns null, the title shows the protect text instead of an MB figure
        // until the delayed update below.
        int[] turbineResultRandoms = TurbineHelper.randomInts(0, 20, 1);
        if (turbineResultRandoms != null) {
            memoryText = turbineResultRandoms[0] + "MB";
        } else {
            memoryText = String.valueOf(getResources().getText(R.string.booster_turbine_result_protect_title_text));
        }

        resultLayout.setCleanMemoryTitleText(memoryText + "");
        resultLayout.setCleanTurbineResultCallback(this);

        if (handler != null) {
            // After 4500 ms the first title is replaced with the measured sample. If memoryMonitor
            // is null, the texts set during setup stay as they are.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    String summaryText;
                    if (memoryMonitor != null) {
                        long memorySaved = memoryMonitor.getLastSample();
                        // The sample is in bytes (BoostTask), shown in MB, e.g. 314572800 becomes
                        // 300MB. Anything under 1 MB gives 0, which shows the protect title and
                        // summary instead.
                        int size = (int) (memorySaved / (1024 * 1024));
                        if (size > 0) {
                            memoryText = size + "MB";
                            summaryText = String.valueOf(getResources().getText(R.string.booster_turbine_result_summary));
                        } else {
                            memoryText = String.valueOf(getResources().getText(R.string.booster_turbine_result_protect_title_text)).toUpperCase();
                            summaryText = String.valueOf(getResources().getText(R.string.booster_turbine_result_protect_summary_text));
                        }

                        if (resultLayout != null) {
                            resultLayout.setCleanMemoryTitleText(memoryText);
                            resultLayout.setCleanMemorySummaryText(summaryText);
                        }
                    }
                }
            }, 4500);
        }
    }

    /**
     * Called on the background executor. The result is kept in iconDrawables so that onDestroy can
     * recycle its bitmaps. Example: if processing leaves four icons, sizeDifference is 2 and two
     * default icons are loaded and added.
     */
    private List<Drawable> loadCleanIcons() throws Exception {
        Context context = this;
        // Collect app icons.
        List<Drawable> icons = collectIcons();

        // Process app icons.
        iconDrawables = TurbineHelper.processIcons(icons);

        // Top up to six icons when too few were collected.
        int sizeDifference = 6 - iconDrawables.size();
        if (sizeDifference > 0) {
            iconDrawables.addAll(TurbineHelper.processIcons(
                    TurbineHelper.loadDefaultIcons(context.getApplicationContext(), sizeDifference)
            ));
        }

        return iconDrawables;
    }

    private void loadAds() {
        // The interstitial takes priority over the middle native ad, and the card ad is requested
        // on its own. In each branch a miss event is reported when the ad is not already ready or
        // preloaded, but the request is sent either way.
        ScenarioEventTracker.trackShow(AppContextHolder.getContext(), 305).setFrom("booster").report();
        if (AdConfig.isInterstitialEnabled() && AdConfig.canShowInterstitial(this)) {
            ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("interstitial").report();
            if (!AdManager.getInstance().isInterstitialReady("EL-BoosterCleanRes-Inter-0007")) {
                ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("interstitial").report();
            }
            AdManager.getInstance().requestInterstitialAd("EL-BoosterCleanRes-Inter-0007");
        } else if (AdConfig.isMiddleAdEnabled()) {
            ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("middle_ad").report();
            if (!AdManager.getInstance().preloadNativeAd("EL-BoosterCleanRes-Mid-Native-0006")) {
                ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("middle_ad").report();
            }
            AdManager.getInstance().requestNativeAd("EL-BoosterCleanRes-Mid-Native-0006");
        }

        if (AdConfig.isCardAdEnabled()) {
            ScenarioEventTracker.trackAdRequest(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("card_ad").report();
            if (!AdManager.getInstance().preloadNativeAd("EL-BoosterCleanRes-Native-0005")) {
                ScenarioEventTracker.trackAdMiss(AppContextHolder.getContext(), 305).setFrom("booster").setAdType("card_ad").report();
            }
            AdManager.getInstance().requestNativeAd("EL-BoosterCleanRes-Native-0005");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        resultLayout.onHostStart();

        // Paired with onStop, so isInForeground is true only while the screen is started.
        foreground = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // TurbineHelper is marked active only between onResume and onPause.
        TurbineHelper.setActive(true);
    }


    @Override
    public void onPause() {
        super.onPause();

        TurbineHelper.setActive(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (resultLayout != null) {
            resultLayout.onHostStop();
        }

        foreground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release bitmaps.
        if (iconDrawables != null) {
            // Each drawable is cast to BitmapDrawable so that its bitmap can be recycled through
            // BitmapUtils.
            for (Drawable d : iconDrawables) {
                BitmapUtils.recycle(((BitmapDrawable)d).getBitmap());
            }
        }

        if (resultLayout != null) {
            // Releasing the layout sets its cancelled flag, which keeps a collapse animation that
            // ends during teardown from opening CleanResultActivity.
            resultLayout.release();
        }

        // Stores the time this result screen was destroyed, under a fixed key in the performance
        // preferences file.
        PrefUtils.putLong(BoosterTurbineActivity.this, "performance_shared_prefs", "sp_key_booster_last_show_result_time", System.currentTimeMillis());
    }

    public List<Drawable> collectIcons() {
        List<Drawable> icons = new ArrayList<>();

        List<AppItemInfo> packageList = AppDataManager.getInstance().getAllApps();

        // Pick up to six random items, skipping excluded ones.
        int num = packageList.size();
        // Example: 40 apps give six random indices and 3 apps give three. Excluded items are
        // dropped without a replacement, so fewer than six icons can come back, and loadCleanIcons
        // tops them up. A null result from randomInts yields an empty list.
        int desired = Math.min(num, 6);
        int[] randoms = TurbineHelper.randomInts(0, num, desired);
        if (randoms != null) {
            for (int i : randoms) {
                AppItemInfo item = packageList.get(i);
                if (!excludeFilter.accept(item)) {
                    icons.add(new BitmapDrawable(getResources(), item.icon));
                }
            }
        }

        return icons;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is reported after super.onBackPressed has handled the press.
        ReportEventBuilder.forShow("performance_result_page")
                .setAction("back_press")
                .setSource(fromSource)
                .setTarget("boost_turbine")
                .send();
    }

    private static boolean isExcludedItem(AppItemInfo item) {
        return item.itemType == -35;
    }

    /**
     * Runs inside the layout's collapse end listener just before it reads freedMemory to launch
     * CleanResultActivity, so the sample set here is the one passed on.
     */
    @Override
    public void onResultShown() {
        // the clean result that opens next reports the memory this boost measured
        resultLayout.setFreedMemory(memoryMonitor.getLastSample());
    }

    @Override
    public void requestFinish() {
        finish();
    }

    public static boolean isInForeground() {
        return foreground;
    }
}
