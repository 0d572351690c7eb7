/*
 * Inflates the prompt shown after a live wallpaper is set and forwards close and commit taps to a
 * DefaultGuideView.Callback. The circle background animates only while the view is visible. The
 * view starts GONE. Attaching runs a 400 ms scale-in after a 400 ms delay, and the end of that
 * animation makes the view visible, which restarts the circle through onVisibilityChanged.
 * Detaching stops the circle and cancels a running entry animation.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.view.DefaultLauncherCircleView;

/**
 * 展示用户在设置动态壁纸之后的引导页面
 */
public class LiveWallpaperGuideView extends FrameLayout implements View.OnClickListener {
    private DefaultLauncherCircleView circleView;
    private DefaultGuideView.Callback listener;
    private ObjectAnimator entryAnimator;

    public LiveWallpaperGuideView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.launcher_default_after_live_wallpaper_guide_layout, this);
        bindViews();
    }

    private void bindViews() {
        TextView msgTv = (TextView) findViewById(R.id.default_launcher_board_summary);
        msgTv.setText(getContext().getString(R.string.launcher_default_after_living_wallpaper_dialog_message, getContext().getString(R.string.app_name)));
        findViewById(R.id.default_launcher_guide_close).setOnClickListener(this);
        findViewById(R.id.default_launcher_guide_commit).setOnClickListener(this);
        circleView = (DefaultLauncherCircleView) findViewById(R.id.multi_circle_background);
        circleView.startAnimation();
        // Starts hidden so nothing shows until the entry animation ends.
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_launcher_guide_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.default_launcher_guide_commit:
                if (listener != null) {
                    listener.onCommit();
                }
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility, not to changes on its ancestors.
        if (changedView != this) {
            return;
        }

        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (circleView != null) {
                circleView.stopAnimation();
            }
        } else {
            if (circleView != null) {
                circleView.startAnimation();
            }
        }
    }

    public void stopCircle() {
        if (circleView != null) {
            circleView.stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips when an entry animation is already running, so a second attach does not restart
        // it.
        if (entryAnimator != null && entryAnimator.isStarted()) {
            return;
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1F);
        entryAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LiveWallpaperGuideView.this.setScaleX(1f);
                LiveWallpaperGuideView.this.setScaleY(1f);
            }
        });
        entryAnimator.setDuration(400);
        // With both values at 400 ms, the view becomes visible about 800 ms after attach.
        entryAnimator.setStartDelay(400);
        entryAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCircle();
        if (entryAnimator != null && entryAnimator.isStarted()) {
            // Cancelling leaves the scale at whatever value it had reached.
            entryAnimator.cancel();
        }
    }

    public void setOnDefaultGuideCallback(DefaultGuideView.Callback callback) {
        // Replaces any earlier callback; null silences the buttons.
        listener = callback;
    }
}
