/*
 * Spinner row that inflates a title, a spinner area and a lock image, and drives a SpinnerPopup.
 * showPopup creates the popup from a position, a size and an item listener, and makes the spinner
 * area visible. showPopupBelow then shows the popup with that area as its anchor and does nothing
 * before showPopup has run. dismissPopup closes the latest popup.
 */
package com.bellara.project_xal.launcher.applock.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.SpinnerPopup;

public class LockSpinner extends RelativeLayout {
    private TextView titleView;
    private ImageView lockImage;
    private View spinnerLayout;
    private SpinnerPopup popup;

    public LockSpinner(Context context) {
        super(context);
        initView(context);
    }

    public LockSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LockSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout here, so the views are looked up
        // on the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_superlock_spinner, this);
        titleView = (TextView) view.findViewById(R.id.lock_title_spinner);
        spinnerLayout = view.findViewById(R.id.linear_spinner);
        lockImage = (ImageView) view.findViewById(R.id.lock_img_spinner);
    }

    /**
     * Ids of 0 or less are ignored. The title is only ever made visible here, never hidden.
     */
    public void setSpinnerTitle(int title) {
        if (titleView != null && title > 0) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setSpinnerTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Each call replaces the stored popup; an earlier popup is not dismissed by this method.
     */
    public void showPopup(int position, int dialogSize, AdapterView.OnItemClickListener itemClickListener) {
        popup = new SpinnerPopup(getContext(), position, dialogSize, itemClickListener);
        spinnerLayout.setVisibility(VISIBLE);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Also needs lockImage to have been found in the layout, or nothing is shown.
     */
    public void showPopupBelow(int changeSize) {
        if (lockImage != null && popup != null) {
            popup.show(spinnerLayout, changeSize);
        }
    }
}
