/*
 * Shows a white card holding either a hot-word list or a hot-word rank list, and picks between
 * them using data read from HotWordRankRepository. Construction inflates the layout, asks the
 * repository to load hot words, and wires click listeners that start a search or open a URL and
 * then log the event. When rank is enabled, construction also seeds the rank view from the
 * repository. refresh() later decides which list is visible and passes a degree value to the
 * listener set through setOnMatchingDegreeChangedListener. While the card is attached to a window,
 * a broadcast receiver feeds new rank data into the rank view and falls back to hot words when
 * rank can no longer be shown; the hasRank field carries that state between setup, the receiver,
 * hasRankData and refresh.
 */
package com.bellara.search.main.hotword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellara.hotwordsearch.SearchHotWordsView;

import java.util.List;

import launcher.guide.HotWordClickListener;
import launcher.guide.HotWordRankCallback;
import launcher.guide.HotWordRankManager;
import launcher.guide.HotWordRankRepository;
import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.SearchLauncher;
import launcher.guide.SearchReporter;
import launcher.guide.SearchUtils;

import org.search.hotwordrank.view.SearchHotWordRankView;
import org.tercel.searchprotocol.lib.HWInfo;
import org.tercel.searchprotocol.lib.model.TopRankCategory;
import org.tercel.searchprotocol.lib.model.TopRankDetail;

public class SearchHotWordAndRankCardView extends FrameLayout implements SearchCard {
    private Context context;
    private SearchHotWordsView hotWordView;
    private SearchHotWordRankView rankView;
    private String fromSource;
    private OnMatchingDegreeChangedListener matchingListener;
    /**
     * Holds the result of the most recent updateRankData call and stays false until one is
     * accepted; both setupRank and the receiver write it.
     */
    boolean hasRank = false;

    public SearchHotWordAndRankCardView(Context context) {
        super(context);
        init(context);
    }

    public SearchHotWordAndRankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchHotWordAndRankCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. Both child views must be looked up before setupHotWords and
     * setupRank attach listeners and data to them; which list is visible is decided later, by
     * refresh() or the receiver.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.search_hot_word_card, this);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        hotWordView = (SearchHotWordsView) findViewById(R.id.search_hot_word_view);
        rankView = (SearchHotWordRankView) findViewById(R.id.search_top_rank_view);
        rankView.setIsNestedScrollView(true);
        loadHotWords(); // 加载热词数据
        setupHotWords(context); // 绑定热词点击事件
        setupRank(context); // 绑定热搜榜单数据和事件
    }

    /**
     * When the repository reports rank as disabled, the method returns at once, leaving the rank
     * view with no callback or data and hasRank false. Otherwise it starts HotWordRankManager with
     * whatever fromSource holds at this moment.
     */
    private void setupRank(Context context) {
        if (!isRankEnabled()) {
            return ;
        }
        HotWordRankManager.Builder.create().setFromSource(fromSource).start(getContext());
        rankView.setHotWordRankCallback(new HotWordRankCallback() {
            @Override
            public void onRankClick(TopRankDetail detail, String category, int position) {
                // Items without text are ignored entirely, and that includes the report below.
                if (detail == null || TextUtils.isEmpty(detail.getText())) {
                    return;
                }

                // A target URL takes precedence: an item with text and a URL opens the URL, while
                // an item with only text starts a search for that text; both launches are tagged
                // "hotword_rank".
                if (!TextUtils.isEmpty(detail.getTargetUrl())) {
                    SearchLauncher.open(getContext(), detail.getTargetUrl(), fromSource, "hotword_rank");
                } else {
                    SearchLauncher.startSearch(getContext(), detail.getText(), fromSource, "hotword_rank");
                }

                // Logged after either launch path, together with the clicked item's category.
                SearchReporter.logItemClick("ter_ranking_item", SearchUtils.getUserId(context), category, "ter_navigation_hotword_ranking", fromSource);
            }

            // A rank dismissal needs no action from this card.
            @Override
            public void onRankDismiss() {

            }
        });

        // Initial rank data is read from HotWordRankRepository, while the receiver below reads
        // later updates from it as well. hasRank becomes true only if updateRankData accepts
        // the list. A null or empty list leaves hasRank false.
        List<TopRankCategory> categories = HotWordRankRepository.getInstance(getContext()).getTopRanks("");
        if (categories != null && categories.size() > 0) {
            hasRank = rankView.updateRankData(categories);
        }
    }

    /**
     * Each hot-word tap starts a search for the word's text and logs the tap; onDismiss only logs
     * a refresh click.
     */
    private void setupHotWords(Context context) {
        // 添加点击事件等
        hotWordView.setHotWordClickListener(new HotWordClickListener() {
            @Override
            public void onHotWordClick(HWInfo info, int position) {
                SearchLauncher.startSearch(getContext(), info.txt, fromSource, "hotword");
                SearchReporter.logEvent("ter_hotword", SearchUtils.getUserId(getContext()), "ter_navigation_hotword_block", fromSource);
            }

            @Override
            public void onDismiss() {
                SearchReporter.logClick("ter_refresh", "ter_navigation_hotword_block");
            }
        });
    }

    /**
     * Both checks ask the repository again on every call, so their results can change between two
     * refresh() calls.
     */
    public boolean isRankEnabled() {
        return HotWordRankRepository.getInstance(context).isRankEnabled();
    }

    public boolean isRankSuppressed() {
        return HotWordRankRepository.getInstance(context).isRankSuppressed();
    }

    /**
     * Precondition: matchingListener must be set first, because every path calls it. When
     * hasRankData() is true, the rank list replaces the hot words and 9997 is reported; otherwise
     * showHotWords() decides what is visible and 9999 is reported.
     */
    public void refresh() {
        if (hasRankData()) {
            // Hot words are hidden before the rank branch is chosen, so in the rank case only the
            // rank list remains visible.
            hotWordView.setVisibility(View.GONE);
            if (hasRank) {
                rankView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                matchingListener.onMatchingDegreeChanged(9997);
            } else {
                rankView.setVisibility(View.GONE);
                setVisibility(View.GONE);
                showHotWords();
                matchingListener.onMatchingDegreeChanged(9999);
            }
        } else {
            showHotWords();
            matchingListener.onMatchingDegreeChanged(9999);
        }
    }

    /**
     * The rank list is always hidden first. If HotWordRankRepository has no "homepage" hot words,
     * the whole card is hidden and a load is requested, so a later call can show them.
     */
    private void showHotWords() {
        rankView.setVisibility(View.GONE);
        // The hot-word view is made visible before the data check and is hidden again below if the
        // repository has no words.
        hotWordView.setVisibility(View.VISIBLE);

        List<HWInfo> hotWords = HotWordRankRepository.getInstance(getContext()).getHotWords("homepage");
        if (hotWords != null && hotWords.size() > 0) {
            // Only a non-empty "homepage" list is shown, and only then is a show event logged.
            hotWordView.refreshHotWords();
            hotWordView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            SearchReporter.logShow("ter_hotword", "ter_navigation_hotword_block");
        } else {
            hotWordView.setVisibility(View.GONE);
            setVisibility(View.GONE);
            loadHotWords();
        }
    }

    /**
     * Nothing is read back here; showHotWords and hasRankData read the repository afterwards.
     */
    private void loadHotWords() {
        HotWordRankRepository.getInstance(getContext()).load("");
    }

    /**
     * Returns true only when rank is enabled, rank is not suppressed, an update has succeeded
     * (hasRank), and HotWordRankRepository holds at least one category. If any one of these fails, the
     * result is false.
     */
    public boolean hasRankData() {
        List<TopRankCategory> categories = HotWordRankRepository.getInstance(getContext()).getTopRanks("");
        boolean hasRankData = categories != null && categories.size() > 0;
        // Example: rank is enabled, not suppressed and hasRank is true, but the repository now
        // returns an empty list, so the result is false; with one category the result is true.
        return !isRankEnabled() || isRankSuppressed() || !hasRank ? false : hasRankData;
    }

    /**
     * The click listeners read this field at tap time, so a later call changes the tag on later
     * clicks; HotWordRankManager, however, only receives the value held during construction.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener matchingDegreeChangedListener) {
        this.matchingListener = matchingDegreeChangedListener;
    }

    /**
     * Acts only on "search_local_broadcast" intents that are not init notices, that report a
     * successful request and parse, and whose type is "search_broadcast_type_top_rank"; every
     * other intent is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "search_local_broadcast")) {
                String type = intent.getStringExtra("search_local_broadcast");
                if (!intent.getBooleanExtra("search_broadcast_init", false)) {
                    if (intent.getBooleanExtra("search_broadcast_request_and_parse_success", false)) {
                        if (TextUtils.equals(type, "search_broadcast_type_top_rank")) {
                            // Reads through the card's stored context rather than the context
                            // passed to the receiver.
                            List<TopRankCategory> topRankCategories = HotWordRankRepository.getInstance(SearchHotWordAndRankCardView.this.context).getTopRanks("");
                            if (topRankCategories == null) {
                                return;
                            }
                            // New rank data is applied even while the card is showing hot words,
                            // so a later refresh() can switch to the rank list.
                            if (rankView == null) {
                                return;
                            }
                            // hasRank is overwritten on every update, so a rejected list also
                            // clears any rank state that setupRank set.
                            hasRank = rankView.updateRankData(topRankCategories);
                            if (!hasRank) {
                                rankView.setVisibility(View.GONE);
                            }
                            // If rank can't be shown, for example because it is suppressed or the
                            // update was rejected, the hot-word list is shown instead; otherwise
                            // visibility is left unchanged.
                            if (!hasRankData()) {
                                showHotWords();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered through the context with a filter for the single action that the receiver checks.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_local_broadcast");
        context.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    @Override
    protected void onAttachedToWindow() {
        // The receiver lives only while the card is attached. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so these two calls must stay paired.
        registerReceiver();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterReceiver();
        super.onDetachedFromWindow();
    }
}
