/*
 * Builds the workspace search bar: a text field showing a hint, a search button, an optional voice
 * button and the bar surface itself. After construction, setupWorkspaceSearchBar must be called
 * with the launcher activity to attach click handling. The button either searches the shown text
 * directly or opens the global search screen, and a tap on the bar opens global search with that
 * text as its keyword. As a lifecycle observer, onResume reloads the hint on every resume. On the
 * second resume while a stored flag is unset, it shows a bold guide text once and stores the flag
 * so the guide does not return.
 */
package com.bellara.project_xal.launcher.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.xallauncher.Launcher;

import launcher.guide.FontManager;
import launcher.guide.DefaultStringProvider;
import launcher.guide.SearchProductManager;
import launcher.guide.VoiceSearchUtils;
import launcher.guide.StatsReporter;
import launcher.guide.SearchHistory;
import launcher.guide.PrefUtils;
import launcher.guide.SearchLauncher;
import launcher.guide.AppContextHolder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.uma.graphics.view.EnhancedLinearLayout;

public class LauncherSearchBar extends EnhancedLinearLayout implements LifecycleObserver {

    /**
     * Counts resumes while the guide flag is unset; reaching 2 triggers the guide.
     */
    private int resumeCount = 0;
    private Rect searchBarPadding = new Rect();
    TextView voiceButton;
    TextView searchTextView;
    FadeTextView inputBox;
    /**
     * Kept from the constructor; the voice handler and the preference calls use it rather than
     * getContext().
     */
    private Context context;

    public LauncherSearchBar(Context context) {
        super(context);
        initView(context);
    }

    public LauncherSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.workspace_search_bar, this);
        Typeface font = FontManager.getTypeface();
        searchTextView = findViewById(R.id.global_search_workspace);
        searchTextView.setTypeface(font);
        voiceButton = findViewById(R.id.global_search_voice_btn);
        voiceButton.setTypeface(font);
        inputBox = findViewById(R.id.search_box_input_workspace);
        // The voice button is shown only when voice search is reported available at construction
        // time; this is not rechecked later.
        if (VoiceSearchUtils.isVoiceSearchAvailable(getContext())) {
            voiceButton.setVisibility(VISIBLE);
        } else {
            voiceButton.setVisibility(GONE);
        }

    }

    public void setupWorkspaceSearchBar(final LauncherActivity activity) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice search starts only when the bar was created with a LauncherActivity
                // context, because the context is cast to Activity for startVoiceSearch.
                if (context instanceof LauncherActivity){
                    VoiceSearchUtils.startVoiceSearch((Activity) context, 6);
                }
            }
        });
        searchTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.logSearchEvent("ter_search_button",
                        SearchProductManager.getProductProvider()
                                .getProductName(AppContextHolder.getApplication(), "desktop"),
                        "ter_desktop");
                // Because refreshHint writes the default hint into inputBox as real text, pressing
                // the button without typing searches for that hint. An empty field does nothing
                // beyond the log.
                if (!TextUtils.isEmpty(inputBox.getText())) {
                    String query = inputBox.getText().toString();
                    // The guide string and the system Go string are not run as searches. They open
                    // the global search screen instead, with that text passed in the settings
                    // bundle.
                    if (getGuideResString().equals(query)
                            || getResources().getString(
                            android.R.string.search_go).equals(query)) {
                        Bundle mSettings = new Bundle();
                        mSettings.putString("search_main_page_key_word", query);
                        mSettings.putString("search_main_page_from_srouce", "ter_desktop");
                        activity.showGlobalSearch(
                                Launcher.State.GLOBAL_SEARCH, true, true, mSettings);
                    } else {
                        SearchLauncher
                                .startSearch(activity, query,
                                        "ter_desktop", "keyword_input");
                    }
                }
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored while the launcher is already in the global search state.
                if (activity.getState() != Launcher.State.GLOBAL_SEARCH) {
                    String keyword = "";
                    if (inputBox.getText() != null) {
                        keyword = inputBox.getText().toString();
                    }
                    // Example: while the guide text is shown, the keyword passed to global search
                    // becomes the system Go string instead of the guide sentence.
                    if (getGuideResString().equals(keyword)
                            || getResources().getString(
                            android.R.string.search_go).equals(keyword)) {
                        keyword = getResources().getString(android.R.string.search_go);
                    }
                    Bundle mSettings = new Bundle();
                    mSettings.putString("search_main_page_key_word", keyword);
                    mSettings.putString("search_main_page_from_srouce", "ter_desktop");
                    activity.showGlobalSearch(
                            Launcher.State.GLOBAL_SEARCH, true, true, mSettings);
                    StatsReporter.logSearchBarClick();
                }
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                StatsReporter.logEvent(16969589);
                // Returning false reports the long press as not handled, so here it is only
                // logged.
                return false;
            }
        });
        // Clearing the stored history query here means every setup starts with an empty query in
        // SearchHistory.
        resetSearchHistory(activity);
    }

    public String getGuideResString() {
        return getResources().getString(R.string.str_search_guide_launcher_bar);
    }

    public int getSearchBarVerticalPadding() {
        // Needs a background on this view. It fills the reused rect from that background's padding
        // and returns only the bottom value.
        getBackground().getPadding(searchBarPadding);
        return searchBarPadding.bottom;
    }

    /**
     * Runs only if this object has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // refreshHint runs first, so any bold guide from an earlier resume is reset before the
        // count is checked. Trace: the first resume sets the count to 1 and the second sets it to
        // 2 and shows the guide. The third reverts to the normal hint, since the flag is now
        // stored and the count stops.
        refreshHint(getContext());
        if (!PrefUtils.getBoolean(context, "l_guide_sp", "sp_key_launcher_gf_show_search_bar_start_time", false)
                && resumeCount <= 2) {
            resumeCount ++;
            if (resumeCount==2) {
                showGuide();
            }
        }
    }

    private void showGuide() {
        inputBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        inputBox.setTextColor(getResources().getColor(R.color.color_ff7330bf));
        inputBox.setTextWithFade(getGuideResString(), null);
        // Writing the flag to the l_guide_sp preferences makes the guide a one-time event that
        // lasts across restarts.
        PrefUtils.putBoolean(context, "l_guide_sp", "sp_key_launcher_gf_show_search_bar_start_time", true);
    }

    private static void resetSearchHistory(Context context) {
        SearchHistory.getInstance(context).setQuery("");
    }

    public void refreshHint(Context context) {
        if (inputBox != null) {

            // A bold typeface marks that showGuide's styling is on display; only then are the
            // normal style and the gray color restored.
            if (inputBox.getTypeface() != null && inputBox.getTypeface().isBold()) {
                inputBox.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                inputBox.setTextColor(getResources().getColor(R.color.color_80444444));
            }

            String defaultHint = DefaultStringProvider.getString(context, "desktop");
            inputBox.setText(defaultHint);
        }
    }
}
