/*
 * A horizontal bar with an indicator icon and a label that shows whether the workspace's current
 * page is the default home page, and that sets it as default when tapped. bindPagedView connects
 * the view to a paged view and a selection listener, registers for page switches and clicks, and
 * sets the starting state. setChecked records the target state and starts a short fade-and-scale
 * animation. The animation's start listener then applies that state to the drawable, the
 * background tint and the label, so every animated change becomes visible as the view fades back
 * in. isChecked reports the drawable's state, not the field.
 */
package com.bellara.project_xal.launcher.base.overlay.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.PagedView;
import com.bellara.xallauncher.Workspace;

import launcher.guide.DefaultPageIndicatorDrawable;
import launcher.guide.DefaultPageSelectListener;
import launcher.guide.ScreenUtils2;

/**
 * Indicator that shows and sets the default home page.
 */
public class DefaultPageIndicatorView extends LinearLayout
        implements View.OnClickListener, Checkable, PagedView.PageSwitchListener {
    /**
     * The alpha byte is 0x33, which is 51 out of 255, so this is white at about 20% opacity.
     */
    private static final int UNSELECTED_BG_COLOR = Color.parseColor("#33FFFFFF");

    /**
     * Kept for the resource lookups in initViews.
     */
    private Context context;
    private ImageView icon;
    private TextView label;
    /**
     * One set is built once and restarted on every change of state.
     */
    private AnimatorSet animatorSet;
    private Drawable background;

    private PagedView pagedView;
    private DefaultPageSelectListener pageSelectListener;
    private DefaultPageIndicatorDrawable indicatorDrawable;
    /**
     * The target state set by setChecked. The drawable only catches up to it when the animation
     * starts.
     */
    private boolean checked;

    public DefaultPageIndicatorView(Context context) {
        this(context, null);
    }

    public DefaultPageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initAnimator();
    }

    private void initAnimator() {
        animatorSet = new AnimatorSet();
        // The view grows from 80% to full size and fades in from transparent over 100 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.8f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The new state is applied while the view is still at alpha 0, so the fade-in
                // covers the switch.
                indicatorDrawable.setChecked(checked);
                setCheckedSelfState(checked);
            }
        });
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        background = context.getResources().getDrawable(
                R.drawable.common_dialog_bg);
        setPageIndicatorBgColor(UNSELECTED_BG_COLOR);
        setOrientation(HORIZONTAL);

        // set padding.
        int padding = ScreenUtils2.dpToPx(context, 20f);
        // The left padding is 20dp - 11dp = 9dp. Adding the icon's 8dp left margin gives about
        // 17dp before the icon, against 20dp after the label.
        int leftPadding = padding - ScreenUtils2.dpToPx(context, 11f);
        setPadding(leftPadding, 0, padding, 0);

        int halfIndicatorSize = context.getResources().getDimensionPixelSize(
                R.dimen.workspace_default_page_indicator_size);
        // The same 8dp margin is set on all four sides of the icon.
        int indicatorMargin = ScreenUtils2.dpToPx(context, 8f);

        icon = new ImageView(context);
        // A new view has no layout params yet, so the fallback is always used. The fixed size then
        // overrides its MATCH_PARENT.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        lp.width = halfIndicatorSize;
        lp.height = halfIndicatorSize;
        lp.setMargins(indicatorMargin, indicatorMargin,
                indicatorMargin, indicatorMargin);
        icon.setLayoutParams(lp);
        indicatorDrawable = new DefaultPageIndicatorDrawable(context);
        icon.setImageDrawable(indicatorDrawable);

        label = new TextView(context);
        lp = (LinearLayout.LayoutParams) label.getLayoutParams();
        if (lp == null) {
            // The width wraps the content; the height fills the row.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        label.setLayoutParams(lp);
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.page_manage_set_default_home);
        label.setTextColor(Color.WHITE);
        label.setTextSize(14f);
        addView(icon);
        addView(label);

        // The background is attached only after both children have been added.
        setBackground(background);
    }

    public void bindPagedView(PagedView pagedView, DefaultPageSelectListener pageSelectListener) {
        this.pagedView = pagedView;
        this.pageSelectListener = pageSelectListener;
        // A null paged view is accepted and simply leaves the indicator unchecked.
        if (this.pagedView != null) {
            this.pagedView.setPageSwitchListener(this);
        }
        updateCheckedFromPage();
        setOnClickListener(this);
    }

    private void updateCheckedFromPage() {
        boolean checked = false;
        // Only a Workspace knows its default page; any other PagedView, or none, counts as
        // unchecked.
        if (pagedView != null && pagedView instanceof Workspace) {
            checked = ((Workspace) pagedView).isDefaultPage(pagedView.getCurrentPage());
        }
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so repeated page events do not restart the
        // animation.
        if (checked != this.checked) {
            this.checked = checked;
            animatorSet.start();
        }
    }

    @Override
    public boolean isChecked() {
        // This can differ from the checked field until the animation triggered by the last
        // setChecked has started.
        return indicatorDrawable.isChecked();
    }

    @Override
    public void toggle() {
        // The flipped state is applied to the background, label and drawable at once, without the
        // animation.
        setCheckedSelfState(!checked);
        indicatorDrawable.toggle();
    }

    private void setCheckedSelfState(boolean checked) {
        // Mode SRC makes the filter colour replace the background drawable's own colours:
        // transparent when checked, translucent white otherwise.
        setPageIndicatorBgColor(checked ? Color.TRANSPARENT : UNSELECTED_BG_COLOR);
        label.setText(checked ? R.string.page_manage_current_home_screen
                : R.string.page_manage_set_default_home);
    }

    private void setPageIndicatorBgColor(int color) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

    @Override
    public void onPageScrollStart() {

    }

    @Override
    public void onPageScrollEnd() {

    }

    @Override
    public void onPageSwitched(View newPage, int pageIndex) {
        // Only bindPagedView registers this listener, and the cast requires the bound view to be a
        // Workspace.
        setChecked(((Workspace) pagedView).isDefaultPage(pageIndex));
    }

    @Override
    public void onClick(View v) {
        // The checked state is shown at once; the listener then receives the page index taken from
        // getCurrentPage.
        setChecked(true);
        if (pageSelectListener != null && pagedView != null) {
            pageSelectListener.onDefaultPageSelected(pagedView.getCurrentPage());
        }
    }
}
