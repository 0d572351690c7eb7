/*
 * Drives a phone-status card showing temperature, estimated remaining battery time and a
 * battery-level ring, plus a notification panel that swaps places with the temperature/battery
 * area. onViewCreated binds the views and click handlers. onEvent reacts to numbered event types
 * by refreshing battery info, animating the ring, rebuilding the texts or stopping the animation.
 * refreshCardData builds both texts on a background thread and applies them, with their colors, on
 * the UI thread. The cardVisible flag is set by onShow and onBindData and cleared by onHide, and
 * it gates part of the work for event types 3 and 10. The shown panel and the one-time guide flags
 * persist in the "clean_scene_sp" preference store.
 */
package launcher.guide;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.smartscreen.widget.CircleSeekBarView;
import com.bellara.project_xal.launcher.smartscreen.widget.PerformanceCardBottomView;
import com.lib.notification.nc.view.NotificationNavigationView;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * 手机状态卡片holder
 */
@SuppressLint("LongLogTag")
public class PerformanceCardHolder extends SmartScreenBaseHolder<PerformanceCardItem>
        implements NotificationNavigationView.IRefreshMessage {

    private Context context;

    private LinearLayout cpuTemperatureLayout;
    private LinearLayout enduranceLayout;
    private TextView temperatureView;
    private TextView remainingTimeView;
    private CircleSeekBarView circleView;
    private ObjectAnimator circleAnimator;
    private PerformanceCardBottomView bottomView;
    /**
     * Written by buildTemperatureText on the background thread and read afterwards on the UI
     * thread by updateTemperatureColor; it holds the truncated value before any Fahrenheit
     * conversion.
     */
    private int currentTemperature;
    /**
     * Starts at 0 and changes only on event type 6; event type 5 compares it with the current
     * setting to detect a unit change.
     */
    private int temperatureUnit;
    private boolean cardVisible = false;

    private View temBatteryView;
    private ImageView batteryTransformView;
    private NotificationNavigationView notificationView;
    private View transformLayout;
    private ImageView redDotView;

    public PerformanceCardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
        this.context = context;
    }

    /**
     * 绑定控件
     *
     * @param view view 资源
     */
    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        cpuTemperatureLayout = (LinearLayout) view.findViewById(R.id.cpu_temperature_view);
        enduranceLayout = (LinearLayout) view.findViewById(R.id.ll_endurance_time);
        temperatureView = (TextView) view.findViewById(R.id.performance_center_temperature);
        remainingTimeView = (TextView) view.findViewById(R.id.performance_center_remaining_time);
        circleView = (CircleSeekBarView) view.findViewById(R.id.performance_center_circle_view);
        bottomView = (PerformanceCardBottomView) view.findViewById(R.id.performance_bottom_view);
        // This listener only logs the click; the CPU temperature layout calls it before forwarding
        // the tap.
        View.OnClickListener temperatureLogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.click("performance_center")
                        .source("spread_screen")
                        .container("performance_center")
                        .target("temperature").send();
            }
        };
        temBatteryView = view.findViewById(R.id.performance_center_tem_battery_view);

        // A temperature tap logs the event, then acts as a tap on the CPU cooler entry of the
        // bottom view.
        cpuTemperatureLayout.setOnClickListener(v -> {
            temperatureLogListener.onClick(v);
            onCpuTemperatureClick(v);
        });
        enduranceLayout.setOnClickListener(v -> onEnduranceClick(v));

        // 绑定notification view
        initNotificationViews(view);
    }

    private void onCpuTemperatureClick(View v) {
        View cpuCoolerView = bottomView.getCpuCoolerLayout();
        if (cpuCoolerView != null) {
            // performClick reuses the bottom view's own click handling; nothing happens if the
            // bottom view has no such layout.
            cpuCoolerView.performClick();
        }
    }

    private void onEnduranceClick(View v) {
        View batteryView = bottomView.getBatteryLayout();
        if (batteryView != null) {
            batteryView.performClick();
        }
    }

    /**
     * 获取TemperatureContent
     */
    private SpannableStringBuilder buildTemperatureText() {
        float temperature = CpuCoolerProvider.getInstance(context).getTemperature();

        // A non-positive CPU reading is treated as unavailable and replaced by the battery
        // temperature.
        if (temperature <= 0) {
            temperature = BatteryMonitor.getInstance().getTemperature();
        }

        StringBuilder temperatureStr = new StringBuilder();
        currentTemperature = (int) temperature;
        temperatureStr.append((int) temperature);
        temperatureStr.append(" \u2103");

        if (TempSettings.getInstance().getUnit(context) == 0) { // 华氏度转化
            // For example, a reading of 37.6 gives "37 °C", while Fahrenheit uses the unrounded
            // float: 37.6 * 1.8 + 32 = 99.68, shown as "99 °F".
            float c = (temperature) * 1.8f + 32;
            temperatureStr = new StringBuilder();
            temperatureStr.append((int) c);
            temperatureStr.append(" \u2109");
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(temperatureStr.toString());
        int textStartPos = temperatureStr.length();
        // The unit suffix is always a space plus one symbol, so the last two characters are
        // shrunk. For "37 °C" (length 4) the span covers indexes 2 to 4.
        ssb.setSpan(new RelativeSizeSpan(0.43f), textStartPos - 2, textStartPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * 获取RemainingContent
     */
    private SpannableStringBuilder buildRemainingTimeText() {
        long remainTime = BatteryStats.getRemainingMinutes(context);

        long hour = remainTime / 60; // 转换为小时
        long minute = remainTime % 60;
        // A zero minute part is shown as 1. For example, 120 minutes gives "2 h 1 m" and 0 minutes
        // gives "1 m".
        minute = minute == 0 ? 1 : minute;

        StringBuilder hourText = new StringBuilder();
        hourText.append(hour);
        hourText.append(" h ");

        StringBuilder minuteText = new StringBuilder();
        minuteText.append(minute);
        minuteText.append(" m");

        StringBuilder timeText = new StringBuilder();
        boolean hasHours = false;
        // The hour part is left out when it is zero, so 45 minutes gives just "45 m".
        if (hour != 0) {
            timeText.append(hourText);
            hasHours = true;
        }
        timeText.append(minuteText);

        int textStartPos = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder(timeText.toString());
        if (hasHours) {
            textStartPos = hourText.length();
            // Example "2 h 15 m": the hour text "2 h " has length 4, so " h " is shrunk (indexes 1
            // to 4). Then the position becomes 4 + 4 = 8, and " m" (indexes 6 to 8) is shrunk.
            ssb.setSpan(new RelativeSizeSpan(0.43f), textStartPos - 3, textStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textStartPos += minuteText.length();
        ssb.setSpan(new RelativeSizeSpan(0.43f), textStartPos - 2, textStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public void onEvent(EventMessage msg) {
        // Types not listed here are ignored.
        switch (msg.type) {
            case 3:
                // 重新计算电量信息
                BatteryInfoReader.getInstance(context).refresh();

                // The ring and texts update only while the card is visible, but the notification
                // refresh and the one-time demo run either way.
                if (cardVisible) {
                    // 播放进度条电量动画
                    startCircleAnimation(BatteryStats.getBatteryLevel());
                    // 刷新卡片数据
                    refreshCardData();
                }

                // 刷新notification view
                if (notificationView != null) {
                    notificationView.refresh();
                }
                // 未播放过时演示一次notification view切换
                scheduleNotificationAnim();
                break;
            case 4:
                // 停止动画
                if (circleAnimator != null) {
                    circleAnimator.end();
                }
                break;
            case 5:
                // 重新计算电量
                BatteryInfoReader.getInstance(context).refresh();

                // The checks run in priority order. A level change only replays the ring and
                // clears its flag, without rebuilding texts. Otherwise a state change or unit
                // mismatch, or else a time change, rebuilds the texts. This case does not check
                // cardVisible.
                if (BatteryStats.isLevelChanged()) {
                    startCircleAnimation(BatteryStats.getBatteryLevel());
                    BatteryStats.setLevelChanged(false);
                } else if (BatteryStats.isStateChanged() || temperatureUnit != TempSettings.getInstance().getUnit(context)) {
                    refreshCardData();
                } else {
                    if (BatteryStats.isTimeChanged()) {
                        refreshCardData();
                    }
                }
                // 刷新notification view
                if (notificationView != null) {
                    notificationView.refresh();
                }
                break;
            case 6:
                // refreshCardData does not update this value, so after a unit change each type 5
                // event rebuilds the texts until a type 6 event arrives.
                temperatureUnit = TempSettings.getInstance().getUnit(context);
                break;
            case 10:
                if (cardVisible) {
                    refreshCardData();
                }
                break;
        }
    }

    @Override
    public void onShowDuration(long showTime) {
        // 上报滑屏上时长
        EventLogger.duration("performance_center")
                .source("spread_screen")
                .time(showTime).send();

    }

    @Override
    public void onShow(View scene) {
        super.onShow(scene);
        cardVisible = true;
    }

    @Override
    public void onPause(View scene) {
        super.onPause(scene);
    }

    /**
     * 切出卡片
     * @param scene
     */
    @Override
    public void onHide(View scene) {
        super.onHide(scene);
        // end() jumps a running ring animation to its final value instead of leaving it partway.
        cardVisible = false;
        // end circle animation
        if (circleAnimator != null && circleAnimator.isRunning()) {
            circleAnimator.end();
        }
    }


    /**
     * Carries both built texts from the background step to the UI step.
     */
    public static class CardTexts {
        public SpannableStringBuilder temperatureText;
        public SpannableStringBuilder remainingTimeText;
    }

    private void refreshCardData() {
        // Both builders run off the UI thread. buildTemperatureText also sets currentTemperature,
        // which the UI continuation reads only after this task succeeds.
        Task.call(new Callable<CardTexts>() {
            @Override
            public CardTexts call() throws Exception {
                CardTexts cardTexts = new CardTexts();
                cardTexts.remainingTimeText = buildRemainingTimeText();
                cardTexts.temperatureText = buildTemperatureText();
                return cardTexts;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<CardTexts, Void>() {
            @Override
            public Void then(Task<CardTexts> task) throws Exception {
                // onSuccess runs only when the background task did not fail; on failure the views
                // keep their old text and the time flag stays set.
                CardTexts texts = task.getResult();
                remainingTimeView.setText(texts.remainingTimeText);
                temperatureView.setText(texts.temperatureText);

                updateTemperatureColor(currentTemperature);
                updateRemainingTimeColor(BatteryMonitor.getInstance().getLevel());

                // Clears the time flag only after the new texts are applied, so event type 5 stops
                // rebuilding until the flag is set again.
                BatteryStats.setTimeChanged(false);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onRefreshMessage(boolean isAutoChange) {
        // The red dot is shown when the stored direction differs from isAutoChange. For example,
        // with the notification panel showing (true) and a call from the color updates (false),
        // the dot appears. This method never hides it.
        boolean lastDirection = GuidePrefs.getBoolean("clean_scene_sp", getContext(), "sp_key_performance_card_last_direction", false);
        if (redDotView == null) {
            return;
        }
        if ((lastDirection && !isAutoChange) || (!lastDirection && isAutoChange)) {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedDot(){
        if(redDotView==null){
            return;
        }
        redDotView.setVisibility(View.GONE);
    }

    /**
     * 播放电量环行进度条动画
     */
    private void startCircleAnimation(int batteryRemain) {
        // Resets the ring to 0, then animates the "circleProgress" property, through the view's
        // setCircleProgress setter, up to the battery level over 1000 ms at a constant rate.
        if (circleView != null) {
            circleView.setCircleProgress(0f);
            circleAnimator = ObjectAnimator.ofFloat(circleView, "circleProgress", 0f, batteryRemain);
            circleAnimator.setDuration(1000);
            circleAnimator.setInterpolator(new LinearInterpolator());
            circleAnimator.start();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * 绑定数据
     *
     * @param currentData      当前数据
     * @param currentPosition  当前的位置
     */
    @Override
    public void onBindData(PerformanceCardItem currentData, int currentPosition) {
        super.onBindData(currentData, currentPosition);

        // 卡片显示后重新计算电池信息
        BatteryInfoReader.getInstance(context).refresh();
        // Binding also marks the card visible, so type 3 and 10 events update it even before
        // onShow.
        cardVisible = true;
    }

    /**
     * 获取布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_performance_center_card;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    private void initNotificationViews(View view) {
        notificationView = (NotificationNavigationView) view.findViewById(R.id.notification_view);
        redDotView = (ImageView) view.findViewById(R.id.hint_red_dot_iv);
        notificationView.setIRefreshMessage(this);
        transformLayout = view.findViewById(R.id.transform_layout);
        batteryTransformView = (ImageView) view.findViewById(R.id.notification_transform_battery_iv);

        // Without notification access, only the swap icon is hidden; the panels keep their layout
        // visibility and transformLayout gets no click listener.
        if (NotificationAccess.isAvailable()) { // nc可用
            // 显示要显示的View并隐藏不显示的View
            boolean isLastDirection = GuidePrefs.getBoolean("clean_scene_sp", getContext(),
                    "sp_key_performance_card_last_direction", false);
            // true means the notification panel was last shown, so that panel is restored when the
            // view is recreated.
            if (isLastDirection) {
                notificationView.setVisibility(View.VISIBLE);
                temBatteryView.setVisibility(View.GONE);
            } else {
                temBatteryView.setVisibility(View.VISIBLE);
                notificationView.setVisibility(View.GONE);
            }
            // First-run guide: the red dot is shown once, and the flag is cleared right away so it
            // does not reappear.
            if (GuidePrefs.getBoolean("clean_scene_sp", getContext(),
                    "sp_key_performance_card_is_red_dot_guide", true)) {
                redDotView.setVisibility(View.VISIBLE);
                GuidePrefs.putBoolean("clean_scene_sp", getContext(),
                        "sp_key_performance_card_is_red_dot_guide", false);
            }
            transformLayout.setOnClickListener(v -> onTransformClick(v));

        } else { // nc不可用
            batteryTransformView.setVisibility(View.GONE);
        }
    }

    private void onTransformClick(View v) {
        // Taps during a running swap are ignored, so the stored direction cannot get out of step
        // with the panel on screen.
        if (notificationView.isAnimating()) {
            return;
        }
        hideRedDot();

        boolean isLastDirection = GuidePrefs.getBoolean("clean_scene_sp", getContext(),
                "sp_key_performance_card_last_direction", false);
        // Toggles the panels and stores the new direction. Switching to the notification panel
        // also reports a stats event.
        if (isLastDirection) {
            notificationView.switchView(notificationView, temBatteryView, 500);
            // 记录方向
            GuidePrefs.putBoolean("clean_scene_sp", getContext(),
                    "sp_key_performance_card_last_direction", false);
        } else {
            notificationView.switchView(temBatteryView, notificationView, 500);
            // 记录方向
            GuidePrefs.putBoolean("clean_scene_sp", getContext(),
                    "sp_key_performance_card_last_direction", true);

            StatsReporter.report(StatsKeys.NOTIFICATION_SWITCH, "", "");


        }
    }

    private void scheduleNotificationAnim() {
        if (!GuidePrefs.getBoolean("clean_scene_sp", getContext(),
                "sp_key_performance_card_is_show_nc_alter_anim", false) && NotificationAccess.isAvailable()) {
            // The flag is written before posting, so the demo plays at most once even if it never
            // finishes. Timeline: wait 1.5 s, swap to the notification panel in 0.5 s, then swap
            // back 1 s later. The stored direction is not changed.
            GuidePrefs.putBoolean("clean_scene_sp", getContext(),
                    "sp_key_performance_card_is_show_nc_alter_anim", true);
            notificationView.postDelayed(() -> playNotificationToBattery(), 1500);
        }
    }

    private void playNotificationToBattery() {
        notificationView.switchView(temBatteryView, notificationView, 500);
        notificationView.postDelayed(() -> playNotificationToCpu(), 1000);
    }

    private void playNotificationToCpu() {
        notificationView.switchView(notificationView, temBatteryView, 500);
    }

    // 根据CPU温度状态改变相关文案颜色
    private void updateTemperatureColor(int currentTemperature) {
        // Gray is the default; the red and orange thresholds apply only when the CPU cooler helper
        // reports it is enabled. Reaching the overheat pivot gives red and may show the red dot;
        // reaching only the high pivot gives orange.
        int color = getContext().getResources().getColor(R.color.color_ff444444);
        CpuCoolerHelper mTemTemperatureManger = CpuCoolerProvider.getInstance(context);
        if (mTemTemperatureManger.isEnabled()) { // 硬件支持
            if (currentTemperature >= TempSettings.getInstance().getOverheatPivot(context)) { // 高温
                color = getContext().getResources().getColor(R.color.nm_color_red);
                onRefreshMessage(false);
            } else if (currentTemperature >= TempSettings.getInstance().getHighPivot(context)) { // 温热
                color = getContext().getResources().getColor(R.color.nm_color_orange);
            }
        }
        temperatureView.setTextColor(color);
    }

    // 根据电池状态改变相关文案颜色
    private void updateRemainingTimeColor(int currentPower) {
        // Red is the default. A level at or above the normal threshold gives gray, and a level at
        // or above the low threshold gives orange. Below the low threshold the text stays red and
        // the red dot may be shown.
        int color = getContext().getResources().getColor(R.color.nm_color_red);
        if (currentPower >= BatteryThresholds.getNormalLevel()) {
            color = getContext().getResources().getColor(R.color.color_ff444444);
        } else if (currentPower >= BatteryThresholds.getLowLevel()) {
            color = getContext().getResources().getColor(R.color.nm_color_orange);
        } else {
            onRefreshMessage(false);
        }
        remainingTimeView.setTextColor(color);
    }
}
