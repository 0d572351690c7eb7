/*
 * Settings row widget that inflates a preference layout. It sets up the title, summary, icons,
 * switch, divider, new guide dot and warning from styled attributes, read by numeric index from
 * StyleableAttrs.styleable.Preference. A switch change goes through switchListener to
 * applyChecked. applyChecked can ask an optional PreferenceChecker whether the new state is
 * allowed and reverts the switch when it is not, and the resulting state then goes to the outside
 * listener. The checker is set in code or built by reflection from a class name in the attributes.
 * draw adds a translucent circle sized by the progress field, and detaching from the window
 * cancels work and drops the listeners and the checker.
 */
package com.bellara.project_xal.launcher.applock.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import launcher.guide.StyleableAttrs;
import launcher.guide.CancelableTask;
import launcher.guide.ScreenUtils2;

import com.taldario.common.view.EnhancedTextView1;

public class ApusPreference extends LinearLayout {
    private View layout;
    private EnhancedTextView1 titleView;
    private TextView summaryView;
    private Switch switchView;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private ImageView rightArrow;
    private ImageView iconView;
    private View divider;
    private View spinner;
    private CancelableTask task;
    private View warningView;
    private PreferenceChecker preferenceChecker;
    private View contentView;
    private View newGuideView;
    private boolean showNewGuide;
    private Paint paint;
    private int width, height, radius;
    private ValueAnimator animator;
    /**
     * Drives the overlay in draw. At 0 the circle has the full radius and alpha 0. At 1 it has a
     * third of the radius and alpha 51.
     */
    private float progress;
    /**
     * Forwards changes only when an outside listener is set. If applyChecked refuses the change,
     * the listener receives the reverted state instead of the requested one.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (switchView != null && checkedListener != null) {
                if (!applyChecked(isChecked)) {
                    isChecked = !isChecked;
                }
                checkedListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    public ApusPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by numeric index into this styleable array, so each index must match
        // the position of its entry. The array is recycled at the end of the constructor, after
        // the last read.
        final TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.styleable.Preference);
        // Inflating with this as the parent attaches the layout's children here, which lets the
        // findViewById calls below find them.
        inflate(context, R.layout.preference, this);

        layout = findViewById(R.id.layout);
        titleView = (EnhancedTextView1) findViewById(com.evernote.android.job.R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        switchView = (Switch) findViewById(R.id.switch1);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        iconView = (ImageView) findViewById(com.evernote.android.job.R.id.icon);
        divider = findViewById(R.id.divider);
        spinner = findViewById(R.id.spinner);
        warningView = findViewById(R.id.warning);
        contentView = findViewById(R.id.content_view);

        // Index 35 centers the text inside the title view. Index 36, below, centers the title view
        // itself by copying its layout params with gravity CENTER.
        if (attributes.getBoolean(35, false) && titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
        if (attributes.getBoolean(36, false) && titleView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titleView.getLayoutParams());
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
        }

        // When indexes 3 or 4 are absent, padding defaults to 16 dp horizontal and 8 dp vertical;
        // the left value is also used on the right.
        int paddingLeft = attributes.getDimensionPixelOffset(3, ScreenUtils2.dpToPx(getContext(), 16.0f));
        int paddingTopBottom = attributes.getDimensionPixelOffset(4, ScreenUtils2.dpToPx(getContext(), 8.0f));
        layout.setPadding(paddingLeft, paddingTopBottom, paddingLeft, paddingTopBottom);
        contentView.setBackgroundColor(attributes.getColor(5, context.getResources().getColor(R.color.white)));
        // A drawable at index 6 replaces the background color set just above.
        Drawable background = attributes.getDrawable(6);
        if (background != null) {
            contentView.setBackgroundDrawable(background);
        }
        // A resource id of 0 means unset, so the title keeps its text from the layout.
        int title = attributes.getResourceId(11, 0);
        if (title > 0) {
            titleView.setText(title);
        }
        // A color of 0 counts as unset, so fully transparent cannot be chosen through this
        // attribute.
        int titleColor = attributes.getColor(33, 0);
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        int titleSize = attributes.getDimensionPixelSize(34, 0);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // The summary is made visible only when a resource is given.
        int summary = attributes.getResourceId(10, 0);
        if (summary > 0) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summary);
        }
        int summaryColor = attributes.getColor(15, 0);
        if (summaryColor != 0) {
            summaryView.setTextColor(summaryColor);
        }

        boolean showSwitch = attributes.getBoolean(14, false);
        newGuideView = findViewById(R.id.red_new_guide);
        showNewGuide = attributes.getBoolean(13, false);
        // This runs after newGuideView is looked up, because setShowNewGuide does nothing while
        // that view is null.
        setShowNewGuide(showNewGuide);

        if (showSwitch) {
            switchView.setVisibility(VISIBLE);
        } else {
            switchView.setVisibility(GONE);
        }

        switchView.setOnCheckedChangeListener(switchListener);
        // When index 2 is true the divider is hidden; by default it is shown.
        divider.setVisibility(attributes.getBoolean(2, false) ? GONE : VISIBLE);

        Drawable icon = attributes.getDrawable(9);
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }
        // The color at index 32 and the size at index 8 apply to both compound drawables. The
        // color tints with SRC_ATOP, and setBounds gives setCompoundDrawables the size it draws
        // at.
        int drawablesColor = attributes.getColor(32, 0);
        int drawablesSize = attributes.getDimensionPixelSize(8, 0);
        Drawable right = attributes.getDrawable(1);
        if (right != null) {
            if (drawablesColor != 0) {
                right.setColorFilter(drawablesColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (drawablesSize > 0) {
                right.setBounds(0, 0, drawablesSize, drawablesSize);
            }
        }
        Drawable left = attributes.getDrawable(0);
        if (left != null) {
            if (drawablesColor != 0) {
                left.setColorFilter(drawablesColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (drawablesSize > 0) {
                left.setBounds(0, 0, drawablesSize, drawablesSize);
            }
        }
        if (left != null || right != null) {
            titleView.setCompoundDrawables(left, null, right, null);
            titleView.setCompoundDrawablePadding(ScreenUtils2.dpToPx(getContext(), 8.0f));
        }
        // This runs only when the switch is shown and the view is not in the layout editor. A
        // class named at index 7 is loaded and built with its public no-argument constructor to
        // act as the PreferenceChecker. Any failure is ignored and leaves no checker.
        if (showSwitch && !isInEditMode()) {
            String clazz = attributes.getNonResourceString(7);
            if (!TextUtils.isEmpty(clazz)) {
                try {
                    Class<?> cls = getClass().getClassLoader().loadClass(clazz);
                    Constructor<?> constructor = cls.getConstructor((Class[]) null);
                    PreferenceChecker checker = (PreferenceChecker) constructor.newInstance((Object[]) null);
                    setOnPreferenceChecker(checker);
                } catch (ClassNotFoundException e) {
                } catch (ClassCastException e) {
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
        // A drawable at index 12 shows in the right arrow image.
        Drawable rightDrawable = attributes.getDrawable(12);
        if (rightDrawable != null) {
            setRightDrawable(rightDrawable);
        }
        if (attributes.getBoolean(37, false)) {
            warningView.setVisibility(VISIBLE);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.diffusion_bg_color));
        paint.setStyle(Paint.Style.FILL);
        // ViewGroups skip drawing by default; clearing that flag lets the overridden draw run.
        setWillNotDraw(false);

        attributes.recycle();
    }

    /**
     * When the checker refuses, the switch is set to the opposite of checked and false is
     * returned. Otherwise the switch is set to checked and true is returned, and without a checker
     * every value is accepted.
     */
    protected boolean applyChecked(boolean checked) {
        if (switchView != null && preferenceChecker != null) {
            if (!preferenceChecker.canCheck(getContext(), checked)) {
                switchView.setChecked(!checked);
                return false;
            }
        }
        switchView.setChecked(checked);
        return true;
    }

    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            rightArrow.setVisibility(VISIBLE);
            rightArrow.setImageDrawable(drawable);
        } else {
            rightArrow.setVisibility(GONE);
            rightArrow.setImageDrawable(null);
        }
    }

    public void setOnPreferenceChecker(PreferenceChecker checker) {
        preferenceChecker = checker;
    }

    /**
     * Changes made in code go through the same checker as taps.
     */
    public void setChecked(boolean checked) {
        applyChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Resource ids of 0 or less are ignored, and neither overload ever hides the summary again.
     */
    public void setSummary(int summaryRes) {
        if (summaryView != null
                && summaryRes > 0) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summaryRes);
        }
    }

    /**
     * A null or empty summary is ignored and keeps the current text.
     */
    public void setSummary(CharSequence summary) {
        if (summaryView != null
                && !TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void stopTask() {
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (switchView != null) {
            switchView.setEnabled(enable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching clears the click listener, the checked listener and the checker, so a
        // reattached view must have them set again.
        super.onDetachedFromWindow();
        stopTask();
        cancelAnimation();
        setOnClickListener(null);
        setOnCheckedChangeListener(null);
        setOnPreferenceChecker(null);
    }

    public Switch getSwitch() {
        return switchView;
    }

    public void setShowNewGuide(boolean isShow) {
        if (newGuideView != null) {
            newGuideView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setShowSwitch(boolean isShow) {
        if (switchView != null) {
            switchView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Worked example: with radius 300 and progress 0.5, the circle radius is 100 + 600 * 0.5 /
        // 3 = 200 and the alpha is (int) 25.5 = 25. radius / 3 uses integer division.
        float taskRadius = (radius / 3 + (radius * 2 * (1 - progress)) / 3.0f);
        paint.setAlpha((int) (progress * 51));
        canvas.drawCircle(width / 2, height / 2, taskRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Half the laid-out width, recomputed on every layout pass.
        radius = (r - l) / 2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * canCheck receives the state the switch would move to; returning false makes applyChecked
     * revert it.
     */
    public interface PreferenceChecker {
        boolean canCheck(Context context, boolean targetCheckedState);
    }

    /**
     * The animator is cancelled only when it has started. Its update listeners are removed first,
     * so no update reaches draw during the cancel.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void setHideDivider(boolean isHideDivider) {
        if (divider != null) {
            divider.setVisibility(isHideDivider ? View.GONE : View.VISIBLE);
        }
    }
}
