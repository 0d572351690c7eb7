/*
 * Result card that asks the user to set this launcher as default, using BaseResultCard's layout
 * with its own texts, icon and background. An arrow in the layout nudges sideways; its animator is
 * built in the constructor, started with a delay from startEntryAnimation and cancelled in
 * onDetached. Once the card is shown, a click opens the set-default screen, requests close and
 * reports the action, and back also requests close.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.launcherdefault.activity.SetDefaultActivity;

@SuppressLint("LongLogTag")
public class DefaultLauncherCard extends BaseResultCard {

    /**
     * Built once in the constructor; startEntryAnimation starts it only when it has not started
     * yet, so repeated entry calls do not restart it.
     */
    private ObjectAnimator arrowAnimator;

    public DefaultLauncherCard(Context context) {
        super(context);

        View arrow = findViewById(R.id.boost_toast_guide_arrow);
        // Peak shift of the arrow, e.g. 18 px at 3x density.
        int arrow2Length = ScreenUtils2.dpToPx(context, 6.0F);
        startArrowAnimation(arrow, arrow2Length);
    }

    private void startArrowAnimation(View arrow, int arrow2Length) {
        // 动画期间禁用箭头所在父 View 的剪切，动画结束时重新启用
        arrowAnimator = ObjectAnimator.ofFloat(arrow,
                "translationX",
                0,
                arrow2Length, 0);
        // Each cycle moves from 0 to the shift and back in 600 ms. One repeat gives two nudges,
        // 1200 ms in all, and the null interpolator means linear timing.
        arrowAnimator.setDuration(600);
        arrowAnimator.setRepeatCount(1);
        arrowAnimator.setInterpolator(null);
        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setClipEnabled(arrow, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setClipEnabled(arrow, true);
            }
        });
    }

    private void setClipEnabled(View v, boolean enabled) {
        // Starts at the arrow's direct parent, which the do-while always changes, then moves
        // upward; this card itself is never changed.
        ViewGroup parent = (ViewGroup) v.getParent();
        int i = 3;
        // Walk up at most three ancestors, stopping at this card
        do {
            parent.setClipChildren(enabled);
            parent.setClipToPadding(enabled);
            parent = (ViewGroup) parent.getParent();
            i--;
        } while (parent != this && i > 0);
    }

    @Override
    protected void onCardClicked() {
        // Clicks before the card is shown are ignored.
        if (!shown) {
            return;
        }
        SetDefaultActivity.launch(getContext(), GuideStatEvent.BOOST_RESULT_TOAST);
        onCloseRequested();
        ReportEventBuilder.create("boost_result_page").setAction(BoosterCardHelper.getTypeName(getChildType())).setSource(BoosterCardHelper.getSourceName(priority)).setDataKey(getChildDataKey()).send();
    }

    @Override
    public int onBackPressed() {
        if (shown) {
            onCloseRequested();
        }
        return super.onBackPressed();
    }

    @Override
    protected CharSequence buildTitle(Context context) {
        return context.getString(R.string.launcher_default_gf_booster_float_result_title, context.getString(R.string.app_name));
    }

    @Override
    protected CharSequence buildDescription(Context context) {
        return context.getString(R.string.launcher_default_gf_booster_float_result_content, context.getString(R.string.app_name));
    }

    @Override
    public int startEntryAnimation(long duration) {
        // For the toast's 600 ms, h is 300: the card's own entry runs in 300 ms and the arrow
        // starts 2 × 300 + 400 = 1000 ms later.
        long h = (long) (duration * 0.5f);
        if (arrowAnimator != null && !arrowAnimator.isStarted()) {
            arrowAnimator.setStartDelay(2 * h + 400);
            arrowAnimator.start();
        }
        return super.startEntryAnimation(h);
    }

    @Override
    public int onDetached() {
        if (arrowAnimator != null) {
            if (arrowAnimator.isStarted()) {
                // Cancelling a started animator also fires onAnimationEnd, which turns clipping
                // back on for the arrow's ancestors.
                arrowAnimator.cancel();
            }
        }
        return super.onDetached();
    }

    @Override
    protected int getBgResId() {
        return R.drawable.clean_toast_simple_entry_boost_plus_bg;
    }

    @Override
    public String getChildDataKey() {
        // "set_default" is the key BoosterResultToast.reportCardShown compares against.
        return "set_default";
    }

    @Override
    public int getChildType() {
        return 24;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected int getSummaryTextResId() {
        return R.string.launcher_default_gf_booster_float_result_content;
    }

    @Override
    protected int getTitleTextResId() {
        return R.string.launcher_default_gf_booster_float_result_title;
    }
}
