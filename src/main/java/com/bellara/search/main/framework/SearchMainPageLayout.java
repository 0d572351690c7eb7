/*
 * The main search page: it inflates a content container of cards and controls which cards are
 * shown and when they reset. At construction, each direct child of the container that implements
 * SearchCard is wrapped in a SearchCardItem, and all the items share one refresh callback. The
 * list goes to a SearchCardManager, and the callback makes that manager refresh, so any card can
 * ask for the whole set to refresh. The history, hot-word and app cards are also held directly,
 * and a CardVisibilityConfig decides which of them are reloaded and shown. onPageShown and
 * onPageHidden reset the selection or state of the history and app cards.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellara.search.main.app.SearchAppCardView;
import com.bellara.search.main.history.SearchHistoryCardView;
import com.bellara.search.main.hotword.SearchHotWordAndRankCardView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.CardVisibilityConfig;
import launcher.guide.DefaultCardVisibilityConfig;
import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.SearchCardItem;
import launcher.guide.SearchCardManager;

public class SearchMainPageLayout extends FrameLayout {

    private CardVisibilityConfig visibilityHelper;
    private LinearLayout contentContainer;

    private SearchHistoryCardView historyCard;
    private SearchHotWordAndRankCardView hotWordCard;
    private SearchAppCardView appCard;

    private ArrayList<SearchCard> cards = new ArrayList<SearchCard>();
    private SearchCardManager cardManager;

    public SearchMainPageLayout(final Context context) {
        this(context, null);
    }

    public SearchMainPageLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchMainPageLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_search_main_page, this);
        contentContainer = findViewById(R.id.search_main_content_container);
        // Must run after the container lookup and before the manager is built, since it fills the
        // list the manager receives.
        collectCards();
        visibilityHelper = new DefaultCardVisibilityConfig(context);
        cardManager = new SearchCardManager(contentContainer, createCardItems(cards));

        historyCard = findViewById(R.id.history_card);
        hotWordCard = findViewById(R.id.hot_word_card);
        appCard = findViewById(R.id.app_card);
    }

    private void collectCards() {
        // Only direct children are checked, so cards nested deeper inside the container are not
        // collected.
        final int childCount = contentContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = contentContainer.getChildAt(i);
            if (view instanceof SearchCard) {
                cards.add((SearchCard) view);
            }
        }
    }

    public void refreshHistoryCard() {
        if (visibilityHelper.isHistoryCardEnabled()) {
            historyCard.reloadHistory();
        }
    }

    public void dispatchHistoryTouch(final MotionEvent event) {
        historyCard.handleTouch(event);
    }

    private List<SearchCardManager.CardItem> createCardItems(final List<SearchCard> cards) {
        final SearchMainPageLayout instance = this;
        // The runnable reads cardManager when it runs, not when it is created, so it must not run
        // before the constructor has assigned the manager.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                instance.refreshCards();
            }
        };
        final List<SearchCardManager.CardItem> cardItems = new ArrayList<SearchCardManager.CardItem>();
        for (final SearchCard card : cards) {
            if (card instanceof View) {
                cardItems.add(new SearchCardItem(card, runnable));
            }
        }
        return cardItems;
    }

    private void refreshCards() {
        cardManager.refresh();
    }

    /**
     * Moves the container's own content offset, not that of any scroll view above it.
     */
    public void scrollToTop() {
        contentContainer.scrollTo(0, 0);
    }

    /**
     * Each enabled card reloads its data before it is made visible; a disabled card is hidden
     * without reloading.
     */
    public void updateCardVisibility() {
        if (visibilityHelper.isHistoryCardEnabled()) {
            historyCard.reloadHistory();
            historyCard.setVisibility(View.VISIBLE);
        } else {
            historyCard.setVisibility(View.GONE);
        }

        if (visibilityHelper.isAppCardEnabled()) {
            appCard.refreshApps();
            appCard.setVisibility(View.VISIBLE);
        } else {
            appCard.setVisibility(View.GONE);
        }

        if (visibilityHelper.isHotWordCardEnabled()) {
            hotWordCard.refresh();
            hotWordCard.setVisibility(View.VISIBLE);
        } else {
            hotWordCard.setVisibility(View.GONE);
        }
    }

    public void setFromSource(final String source) {
        historyCard.setFromSource(source);
    }

    /**
     * These two methods check for missing cards, while the other card methods here assume all
     * three were found in the layout.
     */
    public void onPageHidden() {
        if (historyCard != null) {
            historyCard.onReset();
        }
        if (appCard != null) {
            appCard.onReset();
        }
    }

    public void onPageShown() {
        if (historyCard != null) {
            historyCard.resetSelection();
        }
        if (appCard != null) {
            appCard.resetSelection();
        }
    }

    public boolean canDismiss() {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }
}
