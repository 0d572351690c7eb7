/*
 * Bottom-anchored dialog that asks for a 1 to 5 star rating and routes the user on submit. Below
 * five stars opens feedback; five stars opens the app store page and records a satisfied flag in
 * preferences. After the first layout, a hand image slides across the rating bar and lights stars
 * to demonstrate the gesture, and canRate blocks submission while it runs. A user touch cancels
 * the demo and recolours the texts, button and circle layer from tables indexed by star count.
 * release stops the animator and clears pending handler tasks, and the released flag turns late
 * animator callbacks into no-ops.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.settings.evaluate.widget.CircleLayerView;
import com.bellara.project_xal.launcher.settings.feedback.FeedbackActivity;

public class FiveStarRateDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Three colours per star count, indexed 0 to 5, passed as a set to the circle layer. Row 0 is
     * the unrated look.
     */
    private static final int[][] CIRCLE_COLORS = new int[][]{
            {-3944232, -6577980, -861026597},
            {-72653, -8187169, -867531784},
            {-7999674, -13561121, -871642137},
            {-15842053, -5376, -867777121},
            {-9089560, -9472, -861947648},
            {-14177037, -24832, -855648768}

    };
    /**
     * Submit button background for each star count, indexed the same way as CIRCLE_COLORS.
     */
    private static final int[] BUTTON_COLORS = new int[]{
            -2136359210, -12935169, -871642137, -867777121, -861947648, -855648768
    };
    private ImageView closeButton;
    private TextView messageText;
    private View submitButton;
    private TextView summaryText;
    private RatingBar ratingBar;
    private TextView submitText;
    private CircleLayerView circleLayer;
    /**
     * Entry-point code. It is only turned into a name for the click report.
     */
    private int source;
    private ImageView guideHand;
    private ObjectAnimator handAnimator;
    /**
     * Hand travel per star, a quarter of the total travel. Stars light at 0, 1, 2, 3 and 4 steps.
     */
    private int stepWidth;
    /**
     * Number of stars the demo has lit so far. It is reset to 0 when the sweep repeats.
     */
    private int starsAnimated;
    /**
     * Last star count applied to the UI, so callbacks with an unchanged count skip the restyle.
     */
    private int lastRating;
    /**
     * Set in onAnimationCancel and read in onAnimationEnd. When set, the delayed reset is skipped
     * so the user's rating is kept.
     */
    private boolean animationCancelled;
    private Handler handler;
    /**
     * False while the demo runs, so submit clicks are ignored until it ends.
     */
    private boolean canRate;
    private boolean released = false;
    private View contentView;

    protected FiveStarRateDialog(Context context, int source) {
        super(context, R.style.Theme_Launcher_Dialog);
        this.source = source;
        // Views are inflated and wired during construction, so the dialog is ready before it is
        // shown.
        initView();
    }

    private final void initView() {
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.five_star_evaluate_rate_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.popup_custom_dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Starts true so submission still works when the demo never starts, for example when the
        // rating bar is not wider than the hand.
        canRate = true;
        bindViews();
        setCanceledOnTouchOutside(false);
        // The layout listener registered in bindViews only uses this handler after the first
        // layout pass, which comes after construction.
        handler = new Handler(Looper.getMainLooper());

    }

    private void bindViews() {
        messageText = (TextView) findViewById(R.id.dialog_message_msg);
        closeButton = (ImageView) findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        summaryText = (TextView) findViewById(R.id.five_star_summary_text);
        // The summary prompt embeds the app name.
        String summary = getContext().getString(R.string.five_star_rate_summary_ask_rating, getContext().getString(R.string.app_name));
        summaryText.setText(summary);
        ratingBar = (RatingBar) findViewById(R.id.five_star_rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);
        submitText = (TextView) findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        // Starts in the unrated colours, row 0 of both tables.
        submitButton.setBackgroundDrawable(new ColorDrawable(BUTTON_COLORS[0]));
        guideHand = (ImageView) findViewById(R.id.five_star_guide_hand);
        circleLayer = (CircleLayerView) findViewById(R.id.five_star_circle_layer_view);
        circleLayer.setCircleColor(CIRCLE_COLORS[0]);
        // Offsets of 8 dp and 20 dp, converted to pixels for the current screen.
        circleLayer.setOffsets(ScreenUtils2.dpToPx(getContext(), 8f), ScreenUtils2.dpToPx(getContext(), 20f));
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    // Removed on its first call so the demo is scheduled once. By then widths are
                    // measured, which startHandAnimation relies on.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Waits 600 ms after layout before the demo starts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startHandAnimation();
                        }
                    }, 600);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.btn_submit:
                // Clicks are ignored while the demo is still running.
                if (handAnimator != null && handAnimator.isStarted()) {
                    return;
                }
                // Nothing happens without at least one star, or while canRate is false.
                if (ratingBar == null || ratingBar.getRating() <= 0 || !canRate) {
                    return;
                }
                // Ratings 1 to 4 go to feedback. Only a full 5 opens the store and stores the
                // satisfied flag, which RateDialogHelper reads to stop offering the dialog.
                if (ratingBar.getRating() < 5) {//feedback
                    FeedbackActivity.start(context);
                } else { //gp
                    DeviceUtil.openAppStore(context, context.getPackageName());
                    PrefUtils.putBoolean(context, "l_core_sp", "s_k_five_star_evaluate_user_has_satisfy", true);
                }
                // The report carries the source name and the whole-star rating.
                ReportEventBuilder.forClick("rate_us_dialog").setFrom(RateSourceNames.getSourceName(source)).setResult(String.valueOf((int)ratingBar.getRating())).send();
                DialogUtils.dismiss(this);
                break;
            // Close has no work of its own and reaches the shared dismiss below.
            case R.id.dialog_close:
                break;
            // Clicks from any other view leave the dialog open.
            default:
                return;
        }
        // Reached by the close button and at the end of a submit.
        DialogUtils.dismiss(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so 3.5 stars counts as 3.
        int currentrate = (int) ratingBar.getRating();
        Context context = getContext();
        // RatingBar also calls this listener for programmatic setRating calls, such as the demo's,
        // with fromUser false. Those calls are ignored here.
        if (fromUser) {
            if (handAnimator != null && handAnimator.isStarted()) {
                // Cancelling triggers onAnimationCancel and then onAnimationEnd, so the hand is
                // hidden at once and canRate turns true.
                handAnimator.cancel();
            }
            if (rating <= 0 && fromUser) {
                // A touch cannot leave zero stars; dragging fully left snaps back to one star.
                ratingBar.setRating(1);
                currentrate = 1;
            }
            // The UI is only restyled when the whole-star count changes.
            if (lastRating != currentrate) {
                lastRating = currentrate;
                // Writes the whole-star value back, so a half-star touch snaps to a full star.
                ratingBar.setRating(lastRating);
                switch (currentrate) {
                    case 0:
                        updateFeedback("", context.getString(R.string.five_star_rate_summary_ask_rating, context.getString(R.string.app_name)),
                                context.getString(R.string.ok), 0xFFFFFFFF, BUTTON_COLORS[currentrate]);
                        break;
                    case 1:
                        updateFeedback(context.getString(R.string.five_star_rate_terrible), context.getString(R.string.five_star_rate_summary_for_feedback),
                                context.getString(R.string.ok), 0xFFFFFFFF, BUTTON_COLORS[currentrate]);
                        break;
                    case 2:
                        updateFeedback(context.getString(R.string.five_star_rate_bad), context.getString(R.string.five_star_rate_summary_for_feedback),
                                context.getString(R.string.ok), 0xFFFFFFFF, BUTTON_COLORS[currentrate]);
                        break;
                    case 3:
                        updateFeedback(context.getString(R.string.five_star_rate_ok), context.getString(R.string.five_star_rate_summary_for_feedback),
                                context.getString(R.string.ok), 0xFFFFFFFF, BUTTON_COLORS[currentrate]);
                        break;
                    case 4:
                        updateFeedback(context.getString(R.string.five_star_rate_good), context.getString(R.string.five_star_rate_summary_for_feedback),
                                context.getString(R.string.ok), 0xFFFFFFFF, BUTTON_COLORS[currentrate]);
                        break;
                    // Five stars switches to the store prompt, with a confirm label and a
                    // non-white text colour.
                    case 5:
                        int appname_color = 0xFF5A2600;
                        updateFeedback(context.getString(R.string.five_star_rate_excellent), context.getString(R.string.five_star_rate_summary_rate_gp),
                                context.getString(R.string.global_confirm), appname_color, BUTTON_COLORS[currentrate]);
                        break;
                }
                // The circle colours follow the same star index as the button colour.
                circleLayer.setCircleColor(CIRCLE_COLORS[currentrate]);
                circleLayer.invalidate();
            }
        }
    }

    /**
     * alphaColor tints the message text, the submit text and the close icon alike. bgColor only
     * fills the submit button.
     */
    private void updateFeedback(String messge, String summary, String submit, int alphaColor, int bgColor) {
        messageText.setText(messge);
        summaryText.setText(summary);
        messageText.setTextColor(alphaColor);
        submitText.setTextColor(alphaColor);
        submitText.setText(submit);
        submitButton.setBackgroundDrawable(new ColorDrawable(bgColor));
        Drawable drawable = closeButton.getDrawable();
        // Tints the close button's current drawable in place with a colour filter.
        drawable.setColorFilter(alphaColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void startHandAnimation() {
        // Shows the stars lit so far, which is 0 on the first run.
        ratingBar.setRating(starsAnimated);
        final int handWidth = guideHand.getMeasuredWidth();
        // Travel is the bar width minus the hand width, so the hand stays inside the bar. A bar no
        // wider than the hand returns before canRate is cleared, which skips the demo.
        final int xTrans = ratingBar.getMeasuredWidth() - handWidth;
        if (xTrans <= 0) {
            return;
        }
        animationCancelled = false;
        // Example: 400 px of travel gives 100 px per star.
        stepWidth = xTrans / 4;
        // Each sweep takes 1600 ms. With one repeat, the sweep plays twice.
        handAnimator = ObjectAnimator.ofFloat(guideHand, "translationX", 0, xTrans).setDuration(1600);
        handAnimator.setRepeatCount(1);
        handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (released) {
                    return;
                }
                // With 100 px steps, stars 1 to 5 light at 0, 100, 200, 300 and 400 px of
                // translation.
                if (guideHand.getTranslationX() >= stepWidth * starsAnimated) {
                    ratingBar.setRating(++starsAnimated);
                } else if (guideHand.getTranslationX() > xTrans - handWidth / 2) {
                    ratingBar.setRating(5f);
                }
            }
        });
        handAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (released) {
                    return;
                }
                // On a natural end, wait 500 ms, then hide the hand, clear the demo rating and
                // allow submission. After a user cancel, hide at once and keep the rating the user
                // chose.
                if (!animationCancelled) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guideHand.setVisibility(View.GONE);
                            ratingBar.setRating(0f);
                            canRate = true;
                        }

                    }, 500);

                } else {
                    guideHand.setVisibility(View.GONE);
                    canRate = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (released) {
                    return;
                }
                animationCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (released) {
                    return;
                }
                // Resets between the two sweeps so the second pass refills from zero.
                ratingBar.setRating(0);
                guideHand.setTranslationX(0);
                starsAnimated = 0;
            }
        });
        handAnimator.start();
        // Submission stays blocked from here until onAnimationEnd sets canRate again.
        canRate = false;
    }

    /**
     * Sets released first, so callbacks fired by cancel() return early. It then cancels the demo
     * and drops every pending delayed task on the handler.
     */
    public void release() {
        released = true;
        if (handAnimator != null && handAnimator.isStarted()) {
            handAnimator.cancel();
            handAnimator = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
