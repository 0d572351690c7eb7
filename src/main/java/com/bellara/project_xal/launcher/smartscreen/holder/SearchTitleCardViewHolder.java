/*
 * Holds the search card on the smart screen; the card has no data to bind and only wires up a
 * search bar. The bar's search button logs a stats event and starts a keyword search with the
 * typed text. Tapping the bar opens the launcher's global search page with that text, and the
 * voice button starts voice search. While attached, the holder listens on the event bus and
 * refreshes the bar's text for two event types, and when hidden it clears the bar's search state.
 */
package com.bellara.project_xal.launcher.smartscreen.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.search.widget.LegoSearchBar;
import com.bellara.xallauncher.Launcher;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import launcher.guide.AppState;
import launcher.guide.ItemPageEventListener;
import launcher.guide.DefaultStringProvider;
import launcher.guide.EventBus2;
import launcher.guide.EventMessage;
import org.greenrobot.eventbus.Subscribe;
import launcher.guide.SearchProductManager;
import launcher.guide.SearchLauncher;
import launcher.guide.SearchTitleCardItem;
import launcher.guide.StatsReporter;
import launcher.guide.VoiceSearchUtils;

import org.greenrobot.eventbus.ThreadMode;

public class SearchTitleCardViewHolder extends SmartScreenBaseHolder<SearchTitleCardItem> {
    private LegoSearchBar searchBar;
    /**
     * Kept for the click listeners and text updates, which run after construction.
     */
    private Context context;

    public SearchTitleCardViewHolder(final Context context, final ItemPageEventListener adapter) {
        super(context, adapter);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_search_card_view;
    }

    @Override
    public void onBindData(final SearchTitleCardItem data, final int position) {
        //无需实现，只是一个视图
    }

    @Override
    public void onAttach(final View view) {
        super.onAttach(view);
        // Registration is paired with unregister in onDetach, so events are delivered only while
        // the card is attached.
        EventBus2.getInstance().getBus().register(this);
    }

    @Override
    public void onDetach(final View view) {
        super.onDetach(view);
        EventBus2.getInstance().getBus().unregister(this);
    }

    @Override
    public void onViewCreated(final View view) {
        setupSearchBar(view);
    }

    private void setupSearchBar(final View view) {
        searchBar = view.findViewById(R.id.smart_screen_search_card_search_bar);
        searchBar.setOnSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatsReporter.logSearchEvent("ter_search_button", SearchProductManager.getProductProvider()
                        .getProductName(context, "smart_screen"), "ter_smart_screen");
                SearchLauncher.startSearch(context, searchBar.getText(), "ter_desktop", "keyword_input");
            }
        });

        searchBar.setOnSearchBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatsReporter.logSearchBarClick();
                final Bundle bundle = new Bundle();
                bundle.putString("search_main_page_key_word", searchBar.getText());
                bundle.putString("search_main_page_from_srouce", "ter_smart_screen");
                // The global search page is only reachable through LauncherActivity; from any
                // other context the tap is logged but nothing opens.
                if (context instanceof LauncherActivity) {
                    ((LauncherActivity) context).showGlobalSearch(Launcher.State.GLOBAL_SEARCH, true, true, bundle);
                }
            }
        });

        searchBar.setOnVoiceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Voice search starts only when the context is a LauncherActivity; otherwise the
                // tap does nothing.
                if (context instanceof LauncherActivity) {
                    VoiceSearchUtils.startVoiceSearch((Activity) context, 5);
                }
            }
        });
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventMessage eventMessage) {
        // Event types 3 and 5 refresh the bar's text; all other types are ignored.
        switch (eventMessage.type) {
            case 3:
            case 5:
                updateSearchHint();
                break;
            default:
                break;
        }
    }


    @Override
    public void onShow(final View view) {
        super.onShow(view);
    }

    private void updateSearchHint() {
        // Sets the bar's text itself, not a separate hint, to the provider's default string for
        // the smart screen.
        final String defaultString = DefaultStringProvider.getString(context, "smart_screen");
        searchBar.setText(defaultString);
    }

    @Override
    public void onHide(final View view) {
        super.onHide(view);
        // Clearing on hide means the bar's search state starts fresh the next time the card is
        // shown.
        searchBar.clearSearchStatus();
    }
}
