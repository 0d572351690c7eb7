/*
 * A full-screen guide card that shows a percentage counting up over an animated circle background
 * and reports its close and commit buttons to a Callback. Attaching to a window picks a target
 * percentage and starts the count 600 ms later. Hiding or detaching the view stops both the count
 * and the circle. Showing it again restarts only the circle.
 */
package launcher.guide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.view.DefaultLauncherCircleView;

import java.util.Locale;
import java.util.Random;

@SuppressLint("LongLogTag")
public class DefaultGuideView extends FrameLayout implements View.OnClickListener {

    // 百分比
    private float percent;
    /**
     * The current count-up animator. It is kept so that a second start is ignored while one runs,
     * and so it can be cancelled.
     */
    private ValueAnimator animator;
    private Callback callback;
    // Circle
    private DefaultLauncherCircleView circleView;
    // 速度数字
    private TextView speedNumberView;

    public DefaultGuideView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_default_init_guide_layout, this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        float random = new Random().nextFloat();
        float finalPercent = random * 40 + 40;
        // The first attach finds percent at 0 and picks a value in [40, 80); for example, random
        // 0.5 gives 0.5 * 40 + 40 = 60. Later attaches keep that value, since it is then at least
        // 40.
        percent = percent < 40 ? finalPercent : percent;
        // Posted on the view's own queue, so the start runs on the UI thread 600 ms after
        // attaching.
        postDelayed(() -> startAnimationDelayed(), 600);
    }

    private void startAnimationDelayed() {
        startProgressAnimation(percent);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes coming from ancestors are ignored. Only this view's own visibility
        // drives the animations.
        if (changedView != this) {
            return;
        }
        if (visibility == INVISIBLE || visibility == GONE) {
            cancelAnimation();
            if (circleView != null) {
                circleView.stopAnimation();
            }
            return;
        }
        if (circleView != null) {
            circleView.startAnimation();
        }
    }

    /**
     * 开始顶部进动画
     */
    private void startProgressAnimation(float progress) {
        if (animator != null && animator.isStarted()) {
            return;
        }
        // Counts up over the last 20 points. For progress 60, the text goes from 40.0% to 60.0% in
        // 1200 ms, slowing toward the end.
        float firstInterval = progress - 20;
        animator = ValueAnimator.ofFloat(firstInterval, progress);
        animator.setDuration(1200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> updateProgressText(animation));
        animator.start();
    }

    private void updateProgressText(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // 设置百分比
        String percent = String.format(Locale.getDefault(), "%.1f%%", value);
        // The number is formatted with the default locale, so its decimal separator follows that
        // locale. Upper-casing with Locale.US keeps case rules independent of the locale.
        percent = percent.toUpperCase(Locale.US);
        if (speedNumberView != null) {
            speedNumberView.setText(percent);
        }
    }

    private void initViews() {
        Context context = getContext();
        TextView firstText = findViewById(R.id.default_guide_speed_description);
        firstText.setText(context.getString(R.string.launcher_default_gf_initial_dialog_description, context.getString(R.string.app_name)));

        findViewById(R.id.default_launcher_guide_close).setOnClickListener(this);
        findViewById(R.id.default_launcher_guide_commit).setOnClickListener(this);

        speedNumberView = findViewById(R.id.default_guide_speed_number);
        // The starting text is 20.0%, which equals the lowest value any count can start from (40 -
        // 20).
        String percent = String.format(Locale.getDefault(), "%.1f%%", 20f);
        percent = percent.toUpperCase(Locale.US);
        speedNumberView.setText(percent);

        circleView = findViewById(R.id.multi_circle_background);
        circleView.startAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_launcher_guide_close:
                if (callback != null) {
                    callback.onClose();
                }
                // The close event is logged even when no callback has been set.
                StatisticsLogger.get(1010000)
                        .post(new LauncherEvent(1010019));
                break;

            case R.id.default_launcher_guide_commit:
                if (callback != null) {
                    callback.onCommit();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when no animator has been started or the last one has already finished.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    public void reset() {
        cancelAnimation();
        if (circleView != null) {
            circleView.stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the count and the circle, so nothing keeps animating once the view leaves the
        // window.
        reset();
    }

    public void setOnDefaultGuideCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * 关闭
         */
        void onClose();

        /**
         * 提交
         */
        void onCommit();

    }
}
