package com.wx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * A settings list row (the wx widget library's ListItem): an icon, a title with a summary below
 * it, a badge, and at the end a sub button, a check box or a switch, and an end icon. Parts that
 * are not set stay hidden. The setters return the row so that they can be chained.
 */
public class ListItem extends LinearLayout {

    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_BUTTON = 1;
    public static final int TYPE_CHECKBOX = 2;
    public static final int TYPE_SWITCH = 3;

    private ImageView icon;
    private TextView title;
    private TextView summary;
    private ImageView badge;
    private ImageView endIcon;
    private CompoundButton checkable;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public ListItem(Context context) {
        this(context, null, TYPE_PLAIN);
    }

    public ListItem(Context context, int type) {
        this(context, null, type);
    }

    /**
     * A row declared in a layout is a plain row; it gets a switch when its checked state or
     * listener is first set.
     */
    public ListItem(Context context, AttributeSet attrs) {
        this(context, attrs, TYPE_PLAIN);
    }

    private ListItem(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        setPadding(dp(16), dp(8), dp(16), dp(8));

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(16);
        addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xDE000000);
        texts.addView(title);
        summary = new TextView(context);
        summary.setTextSize(13);
        summary.setTextColor(0x8A000000);
        summary.setVisibility(GONE);
        texts.addView(summary);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        badge = new ImageView(context);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        endIcon = new ImageView(context);
        endIcon.setVisibility(GONE);
        LayoutParams endParams = new LayoutParams(dp(24), dp(24));
        endParams.leftMargin = dp(8);
        addView(endIcon, endParams);

        if (type == TYPE_BUTTON) {
            TextView button = new TextView(context);
            button.setId(R.id.wx_list_item_sub_button);
            button.setTextSize(14);
            button.setTextColor(getResources().getColor(R.color.accent_color));
            button.setPadding(dp(12), dp(8), dp(12), dp(8));
            addView(button, indexOfChild(endIcon));
        } else if (type == TYPE_CHECKBOX) {
            addCheckable(new CheckBox(context));
        } else if (type == TYPE_SWITCH) {
            addCheckable(new Switch(context));
        }
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * A tap anywhere on the row toggles the check box or switch, which calls the checked listener.
     */
    private void addCheckable(CompoundButton button) {
        checkable = button;
        addView(button, indexOfChild(endIcon));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkable.toggle();
            }
        });
    }

    private void ensureCheckable() {
        if (checkable == null) {
            addCheckable(new Switch(getContext()));
        }
    }

    public ListItem setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public ListItem setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public ListItem setTitleRes(int resId) {
        return setTitle(resId);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * An empty or null summary hides the summary line.
     */
    public ListItem setSummary(CharSequence text) {
        summary.setText(text);
        summary.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public ListItem setSummaryRes(int resId) {
        return setSummary(getResources().getText(resId));
    }

    public ListItem setDescription(int resId) {
        return setSummaryRes(resId);
    }

    public ListItem setIcon(int resId) {
        return setIcon(getResources().getDrawable(resId));
    }

    public ListItem setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public ListItem setIconRes(int resId) {
        return setIcon(resId);
    }

    public ImageView getIcon() {
        return icon;
    }

    public ListItem setEndIcon(int resId) {
        endIcon.setImageResource(resId);
        endIcon.setVisibility(VISIBLE);
        return this;
    }

    /**
     * A null badge hides it.
     */
    public ListItem setBadge(Drawable drawable) {
        badge.setImageDrawable(drawable);
        badge.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    /**
     * Replaces what a tap on the row does, including the toggling of a check box or switch row.
     */
    public ListItem setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public ListItem setItemClickListener(OnClickListener listener) {
        return setClickListener(listener);
    }

    public ListItem setClickAction(OnClickListener listener) {
        return setClickListener(listener);
    }

    public ListItem setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        ensureCheckable();
        checkedListener = listener;
        checkable.setOnCheckedChangeListener(listener);
        return this;
    }

    public ListItem setCheckedChangeAction(CompoundButton.OnCheckedChangeListener listener) {
        return setCheckedListener(listener);
    }

    /**
     * Sets the check box or switch. With notify false the checked listener is not called.
     */
    public void setChecked(boolean checked, boolean notify) {
        ensureCheckable();
        if (!notify) {
            checkable.setOnCheckedChangeListener(null);
        }
        checkable.setChecked(checked);
        checkable.setOnCheckedChangeListener(checkedListener);
    }

    public void setCheckedState(boolean checked, boolean notify) {
        setChecked(checked, notify);
    }
}
