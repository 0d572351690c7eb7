/*
 * Full-size frame that slides a card up from below, with a confirm button and a later button, and
 * reports taps and Back to a HomeLeaveGuideListener. showCard and hideCard run translation
 * animators on the card. The show path toggles a backplane and starts the diffusion background
 * once the card settles, and the hide path marks the view finished. Attaching installs the Back
 * key listener. Detaching drops the listener, ends running animators and stops the background, so
 * a detached view reports nothing.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;
import com.bellara.project_xal.launcher.widget.DiffusionBgLayout;

/**
 * 离开桌面时的弹窗提示
 */
public class HomeLeaveGuideView extends FrameLayout implements View.OnClickListener {
    private HomeLeaveGuideListener listener;
    private Context context;
    private TextView titleView;
    private TextView laterButton;
    private View cardView;
    private View backplane;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private int slideDistance;
    private boolean viewFinished;
    private boolean clickHandled;
    private DiffusionBgLayout bgLayout;
    /**
     * Consumes both the down and up events of Back but reports only once per attach, through
     * clickHandled. Other keys pass on.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null && !clickHandled) {
                    listener.onBackPressed(v);
                    clickHandled = true;
                }
                return true;
            } else {
                return false;
            }
        }
    };

    public HomeLeaveGuideView(Context context, boolean allow) {
        super(context);
        this.context = context;
        initViews(allow);
    }

    private void initViews(boolean enableTransBg) {
        if (!enableTransBg) {
            // Without a transparent background the view gets black at alpha 0x7F, about half
            // opacity.
            setBackgroundColor(0x7F000000);
        }
        LayoutInflater.from(context).inflate(R.layout.home_leave_launcher_guide_view, this);
        TextView titleTv = (TextView) findViewById(R.id.leave_launcher_guide_title);

        // Fills the app name into the message format.
        titleTv.setText(getContext().getString(R.string.launcher_default_gf_home_leave_dialog_message, getContext().getString(R.string.app_name)));


        cardView = findViewById(R.id.card_root_view);
        bgLayout = (DiffusionBgLayout) findViewById(R.id.diffusion_bg_layout);
        titleView = (TextView) findViewById(R.id.leave_launcher_guide_title);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        laterButton = (TextView) findViewById(R.id.btn_later);
        //添加下划线
        laterButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        laterButton.setOnClickListener(this);
        backplane = findViewById(R.id.home_leave_guide_backplane);
        // Needs focus so the key listener receives Back.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The card starts this far below its rest position and ends there when hidden.
        slideDistance = ScreenUtils2.dpToPx(context, 284);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on each attach so a reused view can report Back again.
        clickHandled = false;
        setOnKeyListener(keyListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a reattach, setOnHomeClickGuideViewListener must be called again before any
        // callback fires.
        listener = null;
        setOnKeyListener(null);
        cancelAnimations();
        clickHandled = false;
    }

    @Override
    public void onClick(View v) {
        // 确定按钮 取消按钮
        switch (v.getId()) {
            case R.id.btn_confirm:
                //跳转设置默认桌面界面
                openSetDefault();
                if (listener != null) {
                    listener.onConfirm(v);
                }
                break;
            case R.id.btn_later:
                if (listener != null) {
                    listener.onLater(v);
                }
                break;
            default:
                break;
        }
    }

    private void openSetDefault() {
        SetDefaultActivity.launch(context, GuideStatEvent.HOME_LEAVE_DESKTOP_DIALOG);
    }

    public void showCard() {
        // The later button shows only once the cancel limit has been reached. This runs even when
        // the early return below skips the animation.
        if (GuideDisplayPolicy.isCancelLimitReached(context)) {
            laterButton.setVisibility(View.VISIBLE);
        } else {
            laterButton.setVisibility(View.GONE);
        }
        if (showAnimator != null && showAnimator.isStarted()) {
            return;
        }
        cardView.setTranslationY(slideDistance);
        showAnimator = ObjectAnimator.ofFloat(cardView, "translationY", slideDistance, 0.0f);
        showAnimator.setDuration(800);
        // 800 ms with a mild overshoot, so the card slightly passes its rest position before
        // settling.
        showAnimator.setInterpolator(new OvershootInterpolator(0.8f));
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The backplane is hidden at start, shown by the update listener once animated
                // progress passes 0.8, and hidden again at the end.
                if (backplane != null && backplane.getVisibility() != View.GONE) {
                    backplane.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cardView != null) {
                    // Pins the exact rest position in case the overshoot left a small offset.
                    cardView.setTranslationY(0f);
                }
                if (bgLayout != null) {
                    // The background animation starts only after the card has settled.
                    bgLayout.startAnimation(2);
                }
                if (backplane != null && backplane.getVisibility() != View.GONE) {
                    backplane.setVisibility(View.GONE);
                }
            }
        });

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() > 0.800f) {
                    if (backplane != null && backplane.getVisibility() != View.VISIBLE) {
                        backplane.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        showAnimator.start();
        // Cleared so isViewFinished reports false until a hide completes.
        setViewIsFinish(false);
    }

    public void hideCard() {
        if (hideAnimator != null && hideAnimator.isStarted()) {
            return;
        }
        hideAnimator = ObjectAnimator.ofFloat(cardView,
                "translationY", 0.0f, slideDistance);
        // 320 ms with a null interpolator, which is linear.
        hideAnimator.setDuration(320);
        hideAnimator.setInterpolator(null);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cardView != null) {
                    cardView.setTranslationY(slideDistance);
                }
                // Callers can poll isViewFinished to learn the slide-out is done.
                setViewIsFinish(true);
            }
        });
        hideAnimator.start();
    }

    public void cancelAnimations() {
        if (showAnimator != null && showAnimator.isStarted()) {
            // end() jumps to the final value and fires onAnimationEnd, so an ended hide still
            // marks the view finished. An ended show still starts the background, but the
            // stopAnimation call below then stops it.
            showAnimator.end();
            showAnimator = null;
        }
        if (hideAnimator != null && hideAnimator.isStarted()) {
            hideAnimator.end();
            hideAnimator = null;
        }
        if (bgLayout != null) {
            bgLayout.stopAnimation();
        }
    }

    public void setOnHomeClickGuideViewListener(HomeLeaveGuideListener listener) {
        this.listener = listener;
    }

    public boolean isViewFinished() {
        return viewFinished;
    }

    public void setViewIsFinish(boolean finish) {
        viewFinished = finish;
    }

    public interface HomeLeaveGuideListener {
        /**
         * 确定按钮回调
         */
        void onConfirm(View view);

        /**
         * 监听Back按鍵
         */
        void onBackPressed(View view);

        /**
         * 取消按钮回调
         */
        void onLater(View view);
    }
}
