/*
 * Hosts a page of search-result cards and fans each query out to them. The constructor inflates
 * the layout, collects each direct child of the content container that implements SearchCard, and
 * hands them to a SearchCardManager, wrapping each with a shared callback that calls its
 * refresh(). scheduleTextUpdate posts the text twice through a weakly held handler, so the app
 * card searches after 50 ms and the suggestion, contact, audio and video cards after 200 ms, and a
 * newer call drops whatever is still pending. Suggestion clicks launch a search tagged with the
 * stored source, and suggestion fills are forwarded to the registered text listener.
 */
package com.bellara.search.main.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellara.search.main.app.SearchAppCardView;
import com.bellara.search.main.contact.SearchContactCardView;
import com.bellara.search.main.media.SearchAudioCardView;
import com.bellara.search.main.media.SearchVideoCardView;
import com.bellara.search.main.suggest.SearchSuggestViewCardView;
import com.bellara.suggestsearch.SearchSuggestRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.SearchCardItem;
import launcher.guide.SearchCardManager;
import launcher.guide.SearchFilterConfig;
import launcher.guide.DefaultSearchFilterConfig;
import launcher.guide.SearchStatsInfo;
import launcher.guide.SearchStats;
import launcher.guide.SearchLauncher;

public class SearchResultPageLayout extends FrameLayout {
    private OnSearchTextChangeListener textChangeListener;
    private LinearLayout mContainer;
    private SearchSuggestViewCardView  mSuggestViewCard;
    private SearchAppCardView mSearchAppCard;
    private SearchContactCardView mSearchContactCard;
    private SearchAudioCardView mSearchAudioCard;
    private SearchVideoCardView mSearchVideoCard;
    /**
     * Filled once by collectCards in container order and used to build the card manager.
     */
    private ArrayList<SearchCard> cardList  = new ArrayList<>();
    private SearchFilterConfig           mFilterConfig;
    /**
     * Source tag sent with launched searches and stats events; null until setFromSource is called.
     */
    private String source;
    private SearchCardManager cardChangeHelper;
    /**
     * Created in the constructor, so it uses the Looper of the thread that builds the view.
     */
    private ResultHandler mHandler;
    
    public SearchResultPageLayout(Context context) {
        this(context, null);
    }

    public SearchResultPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchResultPageLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout here, which is what lets the
        // findViewById calls below find the cards.
        inflate(context, R.layout.layout_search_result_page, this);
        mContainer = (LinearLayout) findViewById(R.id.search_result_content_container);
        mSuggestViewCard = (SearchSuggestViewCardView) findViewById(R.id.filter_suggest_card);
        mSearchAppCard = (SearchAppCardView) findViewById(R.id.filter_app_card);
        mSearchContactCard = (SearchContactCardView) findViewById(R.id.filter_contact_card);
        mSearchAudioCard = (SearchAudioCardView) findViewById(R.id.filter_audio_card);
        mSearchVideoCard = (SearchVideoCardView) findViewById(R.id.filter_video_card);
        mFilterConfig = new DefaultSearchFilterConfig(context);

        // The cards must be collected before the manager is built from them, and cardChangeHelper
        // must be assigned before any card runs the refresh callback made in wrapCards.
        collectCards();
        cardChangeHelper = new SearchCardManager(mContainer, wrapCards(cardList));
        mHandler = new ResultHandler(this);
        if (mSuggestViewCard != null) {
            mSuggestViewCard.setOnSuggestClickListener(new SearchSuggestRecyclerView.OnSuggestClickListener() {
                @Override
                public void onSuggestClick(String title) {
                    // A null or empty title does nothing: no search is launched and no stats event
                    // is logged.
                    if (!TextUtils.isEmpty(title)) {

                        SearchLauncher.startSearch(getContext(), title, source, "keyword_suggestion");

                        SearchStats.logSearchEvent("ter_suggestion", SearchStatsInfo.getLabel(getContext()), "ter_search_local", source);
                    }
                }

                @Override
                public void onSuggestFill(String textInBox) {
                    // No listener is required; fills are dropped until
                    // setOnChangeSearchBarTextListener is called.
                    if (textChangeListener != null) {
                        textChangeListener.onSearchTextChanged(textInBox);
                    }
                }
            });
        }
    }

    private void collectCards() {
        // Only direct children of mContainer are checked, so a card nested inside another view
        // group is not collected.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof SearchCard) {
                cardList.add((SearchCard) child);
            }
        }
    }

    private List<SearchCardManager.CardItem> wrapCards(List<SearchCard> cardList) {
        List<SearchCardManager.CardItem> list = new ArrayList<>();
        // The shared Runnable reads cardChangeHelper when it runs, not when it is built, so it
        // works even though the manager is constructed from the list this method returns.
        final Runnable cardChangeRun = new Runnable() {
            @Override
            public void run() {
                cardChangeHelper.refresh();
            }
        };
        for (SearchCard card : cardList) {
            if (card instanceof View) {
                list.add(new SearchCardItem(card, cardChangeRun));
            }
        }
        return list;
    }

    public void setFromSource(String source){
        this.source = source;
    }
    
    public void setOnChangeSearchBarTextListener(OnSearchTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Debounces query changes: each call first clears the queue, then schedules the app card at 50
     * ms and the other cards at 200 ms. Example: "a" at t=0 and "ab" at t=100 means "a" reaches
     * the app card at 50 ms, its 200 ms message is dropped, and "ab" then reaches the app card at
     * 150 ms and the other cards at 300 ms.
     */
    public void scheduleTextUpdate(String text) {
        // App card first (what == 1), remaining cards a little later (what == 0)
        Message appCardMsg = Message.obtain();
        appCardMsg.obj = text;
        appCardMsg.what = 1;
        Message otherCardsMsg = Message.obtain();
        otherCardsMsg.obj = text;
        otherCardsMsg.what = 0;

        // A null token matches every callback and message on this handler, not only the two made
        // above.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(appCardMsg, 50);
        mHandler.sendMessageDelayed(otherCardsMsg, 200);

    }

    public void clearSuggestions() {
        mSuggestViewCard.reset();
    }

    public void updateAppCard(String text) {
        // A disabled app filter hides the card instead of searching.
        if (mFilterConfig.isAppEnabled()) {
            mSearchAppCard.search(text);
        } else {
            mSearchAppCard.setVisibility(GONE);
        }
    }

    /**
     * Each of the four cards either searches the text or is hidden when its filter is off; a
     * suggestion card that is currently gone is reset first, so it does not reappear with results
     * from an older query.
     */
    public void updateCards(String text) {
        if (mFilterConfig.isSuggestEnabled()) {
            if (GONE == mSuggestViewCard.getVisibility()) {
                mSuggestViewCard.reset();
            }
            mSuggestViewCard.search(text);
        } else {
            mSuggestViewCard.setVisibility(GONE);
        }
        if (mFilterConfig.isContactEnabled()) {
            mSearchContactCard.search(text);
        } else {
            mSearchContactCard.setVisibility(GONE);
        }
        if (mFilterConfig.isAudioEnabled()) {
            mSearchAudioCard.search(text);
        } else {
            mSearchAudioCard.setVisibility(GONE);
        }
        if (mFilterConfig.isVideoEnabled()) {
            mSearchVideoCard.search(text);
        } else {
            mSearchVideoCard.setVisibility(GONE);
        }
    }

    public void refreshAppCard(){
        if(mSearchAppCard != null){
            mSearchAppCard.refresh();
        }
    }
    
    public interface OnSearchTextChangeListener{
        void onSearchTextChanged(String text);
    }

    /**
     * Static and holding the layout only weakly, so delayed messages still queued do not keep a
     * discarded layout alive; what 1 goes to updateAppCard, what 0 to updateCards, and any other
     * code is ignored.
     */
    static class ResultHandler extends Handler{
        private WeakReference<SearchResultPageLayout> ref;
        SearchResultPageLayout r = null;
        String text = null;

            public ResultHandler(SearchResultPageLayout r){
                ref = new WeakReference<SearchResultPageLayout>(r);
            }
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        text = (String) msg.obj;
                        // If the layout has been collected, the message is dropped.
                        r = ref.get();
                        if(r != null){
                            r.updateCards(text);
                            }
                        break;
                    case 1:
                        text = (String) msg.obj;
                        r = ref.get();
                        if(r != null){
                            r.updateAppCard(text);
                        }
                        break;
                }
            }
        }
    }
