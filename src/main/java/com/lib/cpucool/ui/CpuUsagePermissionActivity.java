/*
 * Runs the CPU cooling screen: it reads the launch extras, starts the magnifier scan animation
 * and, unless this is the first entry, creates a process scanner with auto refresh and records a
 * start time. When the scanner reports a result, the screen waits until about three seconds have
 * passed since monitoring began. It then fades out the scan views and picks one of three result
 * paths, depending on whether the cooler is enabled and whether any processes were found. The
 * computed drop is shown as text. Message 100 then hands the drop to CpuCoolResultManager; it is
 * posted either after the alpha fade ends with no snow, or after the snow ends.
 */
package com.lib.cpucool.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.cpucool.base.CommonBaseActivity;
import com.selvatia.taskmanager.processclear.ProcessRunningInfo;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;

import bolts.Continuation;
import launcher.guide.CpuCoolResultManager;
import launcher.guide.CpuCoolerHelper;
import launcher.guide.CpuCoolerProvider;
import launcher.guide.ProcessScanner;
import launcher.guide.R;
import bolts.Task;
import launcher.guide.TempFormatter;

/**
 * CPU降温Activity
 * 负责扫描进程并展示CPU降温的效果
 */
public class CpuUsagePermissionActivity extends CommonBaseActivity
    implements Animator.AnimatorListener,
    View.OnClickListener,
    SnowFallView.SnowCallback,
    ProcessScanner.Callback {

    /**
     * Read from the "is_first_enter" extra. When it is true, onCreate starts only the scan
     * animation and skips process monitoring.
     */
    private boolean firstEnter;
    private MagnifierScanView scanView;
    private ObjectAnimator alphaAnimator;
    /**
     * Set once the result has been handed to CpuCoolResultManager; onStop finishes the screen
     * while it is set.
     */
    private boolean resultShown;
    private TextView dropTitle;
    private SnowFallView snowView;
    /**
     * Supplies the fallback drop of 1.0 to 1.9 used by computeTempDrop when no real drop can be
     * measured.
     */
    Random random = new Random();
    private ValueAnimator fadeAnimator;
    /**
     * Last value from computeTempDrop, passed on by showCoolResult; it stays -1 until that method
     * runs.
     */
    private float tempDrop = -1;
    /**
     * Starting temperature from the "temp" extra. Zero or below means unknown, and onScanResult
     * then asks the cooler for it.
     */
    private float startTemp = -1;
    /**
     * Set from the onScanResult list just before the fade starts; runResultAnimation reads its
     * size to choose a path.
     */
    private List<ProcessRunningInfo> runningProcesses;
    private CpuCoolerHelper tempController = null;
    /**
     * elapsedRealtime captured in startMonitoring, so that onScanResult can hold the scan on
     * screen until about 3000 ms after it.
     */
    private long startTime = -1;
    /**
     * Only message 100 is handled. It is posted 800 ms after the result fade or the snow ends, and
     * onDestroy removes any that are still pending.
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 100)
            {
                if (!isFinishing())
                {
                    showCoolResult();
                }
            }
        }
    };
    /**
     * Set by onSnowStart, so that the end of the alpha fade leaves posting message 100 to
     * onSnowEnd.
     */
    private boolean snowStarted = false;
    private ProcessScanner usageMonitor;
    private String fromSource;
    LinearLayout permissionLayout;
    private View resultLayout;
    private View scanDescView;

    /**
     *
     * @param firstEnter 是否第一次进入界面
     * @param from   跳转来源
     * @param temp  当前CPU温度
     */
    public static void launch(Context context, boolean firstEnter, String from, float temp) {
        // A null context does nothing. The extras written here use the same keys that readIntent
        // reads back.
        if (context != null) {
            Intent intent = new Intent(context, CpuUsagePermissionActivity.class);
            intent.putExtra("is_first_enter", firstEnter);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK
            // because there is no task to join.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("from", from);
            intent.putExtra("temp",temp);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cpu_usage_permission_activity);
        int color = getResources().getColor(R.color.cc_security_main_blue);
        setThemeColor(color);
        // readIntent must run before the branch below, since firstEnter decides whether monitoring
        // starts. initViews must run before initAnimators, because the animators target those
        // views.
        readIntent();
        initViews();
        initAnimators();
        //打开控制器
        try {
            // Exceptions from the provider are swallowed here so the screen still opens.
            tempController = CpuCoolerProvider.getInstance(getApplicationContext());
        } catch (Exception e) {
            //ignore
        }
        // Both branches start the scan animation. Only a repeat entry also starts process
        // monitoring and prepares the result manager.
        if (firstEnter){
            startScan();
        }else {
            startScan();
            startMonitoring();
            CpuCoolResultManager.getInstance().prepare();
        }
    }

    private void initViews() {
        scanView = (MagnifierScanView) findViewById(R.id.scan_view);
        scanDescView = findViewById(R.id.scan_view_des);
        findViewById(R.id.back).setOnClickListener(this);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_cpu_usage_permission);
        snowView = (SnowFallView) findViewById(R.id.snow_scene);
        snowView.setCallback(this);
        dropTitle = (TextView) findViewById(R.id.cpu_drop_title);
        resultLayout = findViewById(R.id.cool_result_layout);
    }

    private void startScan() {
        // Runs after 200 ms and is skipped if the screen has started finishing by then.
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    scanView.startScan();
                }
            }
        }, 200);
    }

    private void initAnimators() {
        // Fades the result layout from 0.2 to 1. This activity is its listener: the start makes
        // the layout visible and the end schedules the result.
        alphaAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", 0.2f, 1f);
        alphaAnimator.addListener(this);
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                scanView.setAlpha(alpha);
                scanDescView.setAlpha(alpha);
            }

        };
        // Fades the scan view and its description from 1 to 0 over 700 ms. At the end they are
        // removed and the permission layout is shown before the result animation runs.
        fadeAnimator = ValueAnimator.ofFloat(1, 0).setDuration(700);
        fadeAnimator.addUpdateListener(animatorUpdateListener);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scanView.setVisibility(View.GONE);
                scanDescView.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);
                runResultAnimation();
            }
        });
    }

    /**
     * Without extras the defaults are firstEnter false, startTemp -1 (unknown) and fromSource
     * null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            firstEnter = intent.getBooleanExtra("is_first_enter", false);
            startTemp = intent.getFloatExtra("temp", -1);
            fromSource = intent.getStringExtra("from");
        }
    }


    private void startMonitoring() {
        usageMonitor = new ProcessScanner(getApplicationContext(), this);
        usageMonitor.setAutoRefresh(true);
        startTime = SystemClock.elapsedRealtime();
        tempController = CpuCoolerProvider.getInstance(getApplicationContext());
        // With no known start temperature the controller is stopped; any exception is ignored.
        if (startTemp <= 0) {
            try {
                tempController.stop();
            } catch (Exception ignore) {

            }
        }
    }
    @Override
    public void onDestroy() {
        // Frees the bitmaps of both views, cancels a running result fade and drops any pending
        // message 100, so showCoolResult cannot run after destruction.
        super.onDestroy();
        if (scanView != null) {
            scanView.release();
        }
        snowView.release();
        if (alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Part of ProcessScanner.Callback; this screen always answers false.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.back == i) {
            finish();
        }
    }

    @Override
    public void onScanBegin() {
    }

    @Override
    public void onScanItem(String packageName) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the alpha animator reports here. The hasMessages check keeps message 100 from being
        // queued twice.
        if (!snowStarted && !uiHandler.hasMessages(100)) {
            uiHandler.sendEmptyMessageDelayed(100, 800);
        }
    }

    /**
     * Chooses among three paths. With the cooler disabled, the generic text is shown. With no
     * processes, the drop is shown at once. Otherwise snow runs while the fade is timed to end
     * with it: for a duration of 3500, the fade waits 1166 ms and lasts 2333 ms.
     */
    private void runResultAnimation() {
        if (!tempController.isEnabled()) {
            // A drop of 0 makes showDropText show the generic "dropping" text.
            showDropText(0);
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
        } else if (runningProcesses.size() == 0) {
            //暂无可以优化的进程
            showDropText(computeTempDrop());
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
        } else {
            snowView.startSnow();
            long duration = snowView.getAnimationDuration();
            alphaAnimator.setStartDelay(duration / 3);
            alphaAnimator.setDuration(duration * 2 / 3);
            alphaAnimator.start();
            // The scan runs on the Bolts background executor. continueWith then runs on the UI
            // thread once the task completes, even if the scan threw, so the text is still
            // updated.
            Task.call(new Callable<Void>() {
                @Override
                public Void call() {
                    if (usageMonitor != null) {
                        usageMonitor.scan();
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Void>() {

                @Override
                public Void then(Task<Void> task) {
                    showDropText(computeTempDrop());
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Clamps the cooler's level into (0, startTemp] and falls back to startTemp on an exception or
     * a non-positive value. With startTemp 60: a level of 52 gives a drop of 8; a level of 65 is
     * clamped to 60, gives 0, and is replaced by a random 1.0 to 1.9. The resulting temperature,
     * startTemp minus the drop, is passed to getCoolingValue.
     */
    private float computeTempDrop() {
        float coolValue;
        try {
            coolValue = tempController.getCoolingLevel();
        } catch (Exception e) {
            coolValue = startTemp;
        }
        if (coolValue <= 0) {
            coolValue = startTemp;
        }
        if (coolValue > startTemp) {
            coolValue = startTemp;
        }
        float drop = startTemp - coolValue;
        if (drop <= 0) {
            drop = random.nextInt(10)/10f + 1;
        }
        tempDrop = drop;
        tempController.getCoolingValue(startTemp - drop);
        return drop;
    }

    private void showDropText(float tempDrop) {
        // Skipped while finishing. An unknown start temperature or a non-positive drop gets the
        // generic text; otherwise the drop is formatted into the title with Locale.US.
        if (isFinishing()){
            return;
        }
        if (startTemp <= 0 || tempDrop <= 0) {
            dropTitle.setText(R.string.cc_cpu_temperature_is_dropping);
        } else {
            String tempString = TempFormatter.formatTempForUnit(this.getApplicationContext(), tempDrop, 1);
            String tmp = String.format(Locale.US, getString(R.string.cc_cpu_temperature_dropped_title),
                    tempString);
            dropTitle.setText(tmp);
        }
    }

    @Override
    public void onScanProgress(List<ProcessRunningInfo> process) {

    }

    @Override
    public void onScanComplete(List<ProcessRunningInfo> process) {

    }

    @Override
    public void onScanResult(long time, int count, final List<ProcessRunningInfo> processes) {
        // If the start temperature is still unknown, it is taken from the cooler here.
        if (isFinishing()) {
            return;
        }
        if (startTemp <= 0) {
            startTemp = tempController.getTemperature();
        }
        if (!isFinishing()) {
            // The wait is 3000 ms minus the time already spent, and anything under 100 ms becomes
            // 0. For example, a result at 1200 ms waits 1800 ms, while one at 2950 ms starts at
            // once.
            long interval = SystemClock.elapsedRealtime() - startTime;
            interval = 3000-interval;
            if (interval<100){
                interval = 0;
            }
            scanView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    // Must be stored before the fade starts, because the fade's end calls
                    // runResultAnimation, which reads this list.
                    runningProcesses = processes;
                    fadeAnimator.start();
                }
            }, interval);
        }
    }

    private void showCoolResult() {
        CpuCoolResultManager.getInstance().showResult(this, tempDrop);
        resultShown = true;
    }

    /**
     * Reached when the alpha fade is cancelled, for example from onDestroy; the screen is closed.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once the result has been shown, leaving the screen finishes it. The flag is cleared
        // either way.
        if (resultShown) {
            finish();
        }
        resultShown = false;
    }

    @Override
    public void onSnowStart() {
        snowStarted = true;
    }

    @Override
    public void onSnowEnd() {
        // Posts the result 800 ms after the snow ends, unless a message is already pending.
        if (!uiHandler.hasMessages(100)) {
            uiHandler.sendEmptyMessageDelayed(100, 800);
        }
    }
}
