/*
 * Drives a card tied to a battery clock view: show, hide and lock are kept as combinable bit flags
 * in one int, and the card holds a show animator and a hide animator. As an animator listener, it
 * fills the title, label and action views and routes their clicks to itself when an animation ends
 * while the show bit is set. Hiding reverses both animators, optionally jumping them to their end,
 * and stopAnimation then tells the owning clock view that the card is hidden. release drops the
 * animator listeners, stops both animators and clears the references the card holds.
 */
package launcher.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldario.common.view.EnhancedTextView1;
import com.bellara.project_xal.launcher.gadget.clock.BatteryClock;

public class BatteryClockCard implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * Taken from the clock view in the constructor and used only to convert dp sizes to pixels.
     */
    private final Context mContext;

    private TextView mTitle;

    private TextView mAction;

    private ImageView mIcon;

    private EnhancedTextView1 mLabel;

    private Drawable mIconDrawable;

    private ObjectAnimator mShowAnimator;

    private ObjectAnimator mHideAnimator;

    private View mRootView;

    private BatteryClock mBatteryClockView;

    private Drawable mBgDrawable;

    /**
     * 内部状态，使用位表示多个状态，可组合
     */
    private int mState = STATE_HIDE;

    /**
     * Each flag is its own bit (1, 2, 4), so one int can hold several at once; for example show
     * plus lock is 0x5.
     */
    static final int STATE_SHOW = 0x1;

    static final int STATE_HIDE = 0x1 << 1;

    static final int STATE_LOCK = 0x1 << 2;

    public BatteryClockCard(BatteryClock batteryClockView) {

        mBatteryClockView = batteryClockView;
        mContext = mBatteryClockView.getContext();
    }

    /**
     * 放置内容
     */
    private void setupViews() {

        // set bg
        mTitle.setBackground(mBgDrawable);

        // The pixel value is used as horizontal padding and, halved with integer division, as the
        // top margin, so 17 px of padding gives an 8 px margin.
        int padding = ScreenUtils2.dpToPx(mContext, 8);
        mTitle.setPadding(padding, 0, padding, 0);

        // The cast needs the title to sit in a RelativeLayout; the params are set back so the
        // changed margin takes effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = padding / 2;
        mTitle.setLayoutParams(lp);

        // The label text is emptied, so the label shows only the tinted icon as its left drawable
        // at 30 dp square.
        mLabel.setText("");

        // 图标
        int iconSize = ScreenUtils2.dpToPx(mContext, 30);
        mLabel.setLeftDrawableSize(iconSize, iconSize);

        Drawable icon = TintUtils.tint(mIconDrawable);
        mLabel.setCompoundDrawables(icon, null, null, null);

        // All three views send their clicks to onClick on this card.
        mAction.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mLabel.setOnClickListener(this);

    }

    public void toggleAnimation(boolean animate) {

        // 更新状态
        mState = BitFlagUtils.removeFlag(mState, STATE_LOCK);
        // The state becomes hidden before either animator runs, so isShown is already false when a
        // reversed animation ends and onAnimationEnd skips setupViews.
        mState = BitFlagUtils.addFlag(BitFlagUtils.removeFlag(mState, STATE_SHOW), STATE_HIDE);


        if (mShowAnimator != null) {
            mShowAnimator.reverse();
            // With animate false, end() jumps the reversed animation straight to its final value
            // instead of playing it.
            if (!animate) {
                mShowAnimator.end();
            }
        }

        if (mHideAnimator != null) {
            mHideAnimator.reverse();
            if (!animate) {
                mHideAnimator.end();
            }
        }
    }

    public void stopAnimation(boolean animate) {
        toggleAnimation(animate);
        // The clock view is told only after the state update, so at that point isShown already
        // reports false.
        mBatteryClockView.onCardHidden();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // 显示状态下放置内容
        if (isShown()) {
            // Only a shown card gets its content; the end of a hide or a reversed show leaves the
            // views untouched.
            setupViews();
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    /**
     * @return 是否显示在屏幕内
     */
    public boolean isShown() {
        // Tests one bit and ignores the others, so a state of 0x5 counts as shown and also as
        // locked.
        return BitFlagUtils.hasFlag(mState, STATE_SHOW);
    }

    /**
     * @return 是否锁定
     */
    public boolean isLocked() {
        return BitFlagUtils.hasFlag(mState, STATE_LOCK);
    }

    public void release() {


        if (mHideAnimator != null) {
            // Listeners are removed first so that end() and cancel() cannot reach onAnimationEnd
            // and run setupViews on a card being released.
            mHideAnimator.removeAllListeners();
            mHideAnimator.end();
            mHideAnimator.cancel();
            mHideAnimator = null;
        }

        if (mShowAnimator != null) {
            mShowAnimator.removeAllListeners();
            mShowAnimator.end();
            mShowAnimator.cancel();
            mShowAnimator = null;
        }

        mRootView = null;
        mBatteryClockView = null;

        if (mIcon != null) {
            mIcon.setImageDrawable(null);
        }

        mIconDrawable = null;
    }
}
