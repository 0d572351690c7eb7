/*
 * Composes a search bar from an inflated layout holding a search icon, a text label, a voice icon
 * and a status view, with the shared typeface on the icons. Press changes on the status view swap
 * its background through a PressedListener. Callers attach their own click handlers to each part
 * through the setters.
 */
package com.bellara.project_xal.launcher.search.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

import launcher.guide.FontManager;
import launcher.guide.VoiceSearchUtils;

public class LegoSearchBar extends RelativeLayout {

    private TextView searchIcon;
    private TextView searchText;
    private TextView voiceIcon;
    private Context context;
    private LegoSearchTextView statusView;
    private LegoSearchTextView.PressedListener pressedListener;

    public LegoSearchBar(Context context) {
        this(context, null);
    }

    public LegoSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegoSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with attach set to true adds the layout's views under this RelativeLayout and
        // returns this view, so the lookups below search its children.
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.lego_search_bar_layout, this, true);
        Typeface font = FontManager.getTypeface();
        searchIcon = viewGroup.findViewById(R.id.lego_search_imv);
        searchIcon.setTypeface(font);
        searchText = viewGroup.findViewById(R.id.lego_search_tv);
        voiceIcon = viewGroup.findViewById(R.id.lego_search_voice_imv);
        voiceIcon.setTypeface(font);
        statusView = viewGroup.findViewById(R.id.lego_search_status_tv);
        // The voice icon is hidden when voice search is unavailable; this is checked once at
        // construction.
        if (VoiceSearchUtils.isVoiceSearchAvailable(getContext())) {
            voiceIcon.setVisibility(VISIBLE);
        } else {
            voiceIcon.setVisibility(GONE);
        }
        pressedListener = new LegoSearchTextView.PressedListener() {
            @Override
            public void onPressedChanged(boolean isPressed) {
                // The background switches between the pressed and normal shape resources each time
                // the status view reports its pressed state.
                if (isPressed) {
                    statusView.setBackgroundResource(R.drawable.lego_search_title_bg_shape_pressed);
                } else {
                    statusView.setBackgroundResource(R.drawable.lego_search_title_bg_shape);
                }
            }
        };
        statusView.setPressedListener(pressedListener);
    }

    public void setText(CharSequence text) {
        if (null != searchText) {
            searchText.setText(text);
        }
    }

    /**
     * Returns null rather than an empty string when the label has no text.
     */
    public String getText() {
        if (null != searchText) {
            CharSequence text = searchText.getText();
            if (!TextUtils.isEmpty(text)) {
                return text.toString();
            }
        }
        return null;
    }

    public void setOnSearchButtonClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so these setters cannot remove a listener that is already
        // set.
        if (null != onClickListener) {
            searchIcon.setOnClickListener(onClickListener);
        }
    }

    public void setOnSearchBarClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            statusView.setOnClickListener(onClickListener);
        }
    }

    public void setOnVoiceButtonClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            voiceIcon.setOnClickListener(onClickListener);
        }
    }

    public void clearSearchStatus() {
        // After this, press changes no longer swap the status view background; it keeps whichever
        // resource was set last.
        if (null != statusView) {
            statusView.clearPressedListener();
        }
    }
}
