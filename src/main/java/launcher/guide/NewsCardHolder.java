/*
 * Drives the news card on the smart screen: it builds a NewsCardLayout, takes its feed from the
 * bound NewsCardLoader, and turns clicks on the card into refreshes, navigation and stats events.
 * Binding an adapter registers this holder back on the loader and fills the card once. Later
 * refreshes go through trackAction, which shows the loading state and asks the loader for news. A
 * refresh when the card is shown happens only after an event of type 3 has set refreshPending and
 * the configured interval has passed since lastRefreshTime. releaseHolder clears loaded, so the
 * next bind loads the feed again.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.velsania.incubator.news.home.activity.HomeActivity;
import com.bellara.project_xal.launcher.smartscreen.ui.NewsCardLayout;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SmartScreen新闻卡卡片
 */
public class NewsCardHolder extends SmartScreenBaseHolder<NewsCardLoader> {
    /**
     * Created in createView; the click listener and onEvent read it without a null check, so they
     * assume createView has already run.
     */
    private NewsCardLayout cardLayout;

    /**
     * Copy of the last list given to setNewsItems; the click handler looks up the clicked item's
     * position in it.
     */
    private CopyOnWriteArrayList<FeedItem> newsItems;

    /**
     * Wall-clock millis of the last refresh, stamped by bindData on an empty feed and by
     * refreshIfStale, and measured against the interval in refreshIfStale.
     */
    private long lastRefreshTime;

    private boolean visible = true;
    private NewsCardLoader adapter;

    /**
     * Set by an event of type 3 and cleared once refreshIfStale has run its check while the card
     * can show, so one event allows one interval check.
     */
    private boolean refreshPending;

    public NewsCardHolder(Context context, ItemPageEventListener holderFactory) {
        super(context, holderFactory);
    }

    @Override
    public View createView(Context context) {
        cardLayout = new NewsCardLayout(context);
        cardLayout.setClickListener(clickListener);
        return cardLayout;
    }

    @Override
    public void onHolderCreated(View holderView) {
        super.onHolderCreated(holderView);
    }

    @Override
    public void onHolderShow(View holderView) {
        super.onHolderShow(holderView);
        // The visible flag feeds canShowCard, so it has to be set before refreshIfStale below.
        setVisible(true);
        cardLayout.onShown();

        refreshIfStale();
    }

    @Override
    public void onHolderScroll(View holderView) {
        super.onHolderScroll(holderView);

    }

    @Override
    public void onHolderHide(View holderView) {
        super.onHolderHide(holderView);
        // With visible false canShowCard fails, so a pending refresh waits until the card is shown
        // again.
        setVisible(false);
        if (cardLayout != null) {
            cardLayout.onHidden();
            cardLayout.cancelAnimations();
        }
    }

    @Override
    public void bindAdapter(NewsCardLoader holderAdapter, int position) {
        super.bindAdapter(holderAdapter, position);
        // Keeps the loader for trackAction and reloadData and registers this holder on it through
        // setCardAdapter before the first bindData.
        this.adapter = holderAdapter;
        adapter.setCardAdapter(this);
        bindData();
    }

    public boolean canShowCard() {
        // All three must hold; visible is this holder's own flag, while the other two come from
        // the base holder.
        return visible && isHolderAttached() && isScreenVisible();
    }

    private void refreshIfStale() {
        // 卡片可见且滚动停止后，距上次刷新超过间隔（至少5分钟）才刷新
        if (canShowCard() && refreshPending) {
            long currentTime = System.currentTimeMillis();
            // The channel time is read as minutes with a floor of 5: a remote value of 3 gives 5 ×
            // 60000 = 300000 ms, and a value of 12 gives 720000 ms.
            long interval = Math.max(5L, NewsRemoteConfig.getInstance().getChannelTime()) * 60000L;
            if (currentTime - lastRefreshTime > interval) {
                // Starts the loading state and requests news with action code 1025; the timestamp
                // is updated right after, so the next check measures from this refresh.
                trackAction(1025);
                lastRefreshTime = currentTime;

                // Reads the static flag left by the last checkLanguageChanged call; no locale
                // comparison is made here.
                if (NewsChannelManager.getInstance(getContext()).isLanguageChanged()) {
                    reloadData();
                }
            }

            // Cleared even when the interval has not passed, so a new type 3 event is needed
            // before the next attempt.
            refreshPending = false;
        }
    }

    public void bindChannels(List<ChannelConfig> languages, int state) {
        if (cardLayout != null) {
            // On submit the loader is released and a refresh with action code 1026 is started.
            cardLayout.showInterestPanel(languages, state, new NewsCategoryCard.CardListener() {
                @Override
                public void onSubmit() {
                    if (adapter != null)
                        adapter.releaseLoader();
                    trackAction(1026);
                }

                @Override
                public void onCancel() {
                    // Do nothing
                }
            });
        }
    }

    public void setNewsItems(List<FeedItem> news, int state, boolean reset) {
        // A null feed becomes an empty list, so newsItems is never null after this call, while the
        // layout still receives the original, possibly null, list.
        if (news == null) {
            newsItems = new CopyOnWriteArrayList<>();
        } else {
            newsItems = new CopyOnWriteArrayList<>(news);
        }
        if (cardLayout != null) {
            if (reset) {
                cardLayout.removeCards();
            }
            cardLayout.bindNews(news, state);
        }
    }

    public void bindData() {
        // Runs once per bind cycle; releaseHolder clears loaded so a later bind reloads.
        if (loaded) {
            return;
        }
        List<FeedItem> feeds = null;
        boolean reset;
        if (adapter != null) {
            feeds = adapter.getNewsList();
        }
        // A missing or empty loader list counts as reset: state 1282 is shown and a refresh with
        // action code 1027 starts; otherwise the cached list is shown with state 1283.
        reset = feeds == null || feeds.isEmpty();
        int state = reset ? 1282 : 1283;
        setNewsItems(feeds, state, true);

        if (reset) {
            trackAction(1027);
            // Stamping the time here keeps refreshIfStale from firing again right after this first
            // fetch.
            lastRefreshTime = System.currentTimeMillis();
        }
        loaded = true;
    }

    private boolean loaded;

    public void trackAction(int action) {
        if (cardLayout != null) {
            cardLayout.startLoading();
        }
        // Assumes bindAdapter has already run, since adapter is used here without a null check.
        adapter.refreshNews(action);
    }

    public void reloadData() {
        adapter.loadNewsCards();
    }

    @Override
    public void onEvent(EventMessage event) {
        // Type 3 marks a refresh as due and tries it at once if an adapter is bound; type 4
        // restores the news cards while the interest panel is up.
        switch (event.type) {
            case 3:
                refreshPending = true;
                if (adapter != null) {
                    refreshIfStale();
                }
                break;
            case 4:
                if (cardLayout.isInterestShowing()) {
                    cardLayout.restoreCards();
                }
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int viewId = view.getId();

            // One builder is prepared per click, but only the refresh, more and item branches set
            // an action and send it.
            StatsLogger.Builder actionsBuilder = StatsLogger.click("news_card");
            actionsBuilder.setContainer("spread_screen").setStyle("news_card");

            if (viewId == R.id.news_card_refresh) {
                refreshNews(context);
                actionsBuilder.setAction("refresh").send();
                Analytics.logClick("news_card", "refresh", "spread_screen", null, null);
            } else if (viewId == R.id.news_card_more) {
                try {
                    // Stores module id 1 before starting HomeActivity with 5; a failure in either
                    // is swallowed so the click is still logged.
                    NewsPrefs.saveModuleId(context, 1);
                    HomeActivity.start(context, 5);
                } catch (Exception ignore) {
                }

                Analytics.logClick("news_card", "more", "spread_screen", null, null);
                actionsBuilder.setAction("more").send();
            } else if (viewId == R.id.error_container) {
                // The error view's tag must be an Integer; 1281 is the state NewsChannelManager
                // reports when DeviceUtil finds no network, and it opens the system settings
                // screen, while any other state retries the fetch.
                if ((Integer) view.getTag() == 1281) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    } catch (Exception ignore) {
                    }
                } else {
                    refreshNews(context);
                    Analytics.logClick("news_card", "refresh", "spread_screen", null, null);
                }
            } else if (view.getTag() instanceof AdArticle || view.getTag() instanceof NewsArticle) {
                FeedItem news = (FeedItem) view.getTag();
                // The context is cast to Activity, so the card must sit in an Activity context.
                NewsPrefs.showGuideOnView(news, (Activity) context, view);
                if (adapter != null) {
                    int index = 0;
                    boolean isSticky = false;
                    if (newsItems != null && newsItems.size() > 0) {
                        // indexOf gives -1 when the item is not in newsItems, and that -1 is
                        // logged as the position. Example: with 3 items, clicking the first gives
                        // index 0 and a size below 4, so the flag is "stick".
                        index = newsItems.indexOf(news);
                        if (index == 0 && newsItems.size() < 4) {
                            isSticky = true;
                        }
                    }
                    if (getContext() != null) {
                        Analytics.logNewsItemClick("" + news.getId(), "spread_screen", ItemTypeMapper.getTypeName(news.getType()), index, "news_card", news.getStats_ext_info(), LocaleConfig.getNewsCountry(getContext()), LocaleConfig.getLang(getContext()));
                    }
                    actionsBuilder.setAction("item").setPosition(index).setFlag(isSticky ? "stick" : "").send();
                }

            } else if (viewId == R.id.title_bar_right_image) {
                if (cardLayout.isInterestShowing()) {
                    cardLayout.restoreCards();
                } else {
                    cardLayout.hideInterestPanel();
                }
                Analytics.logClick("news_card_interest", "interest", "spread_screen", null, "interest");
            }
        }
    };

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onHolderRecycled(View holderView) {
        super.onHolderRecycled(holderView);
    }

    @Override
    public void onHolderReset() {
    }

    @Override
    public void releaseHolder() {
        // The listener is dropped and detached before the layout and loader are released; loaded
        // is reset so a rebound holder fetches again through bindData.
        clickListener = null;
        if (cardLayout != null) {
            cardLayout.setOnClickListener(null);
            cardLayout.release();
        }
        if (adapter != null) {
            adapter.releaseLoader();
        }

        loaded = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseHolder();
    }

    @Override
    public void reportShowDuration(long duration) {
        // Style is "blank" when the loader has no list and "normal" otherwise; a bound adapter is
        // required.
        StatsLogger.show("news_card").setContainer("spread_screen").setStyle(adapter.getNewsList() == null ? "blank" : "normal").setDuration(duration)
                .send();
    }

    @Override
    public void onHolderPause() {
        super.onHolderPause();
    }

    private void refreshNews(Context ctx) {
        trackAction(1026);
        // checkLanguageChanged also records the current language and country as the last choice,
        // so only the first refresh after a change reloads.
        if (NewsChannelManager.getInstance(ctx).checkLanguageChanged()) {
            reloadData();
        }
    }
}
