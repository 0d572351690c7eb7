/*
 * Shows a block of news cards inside a FrameLayout, with error, loading and interest-selection
 * states. bindNews picks a layout from the item count: a featured layout (one large card plus one
 * row of two) for fewer than four items, otherwise a grid of two rows of two. It builds that
 * layout in the root view and binds each item through ArticleLoader. startLoading spins an icon,
 * and showError either shows a short tip over existing cards or replaces them with a full error
 * view. showInterestPanel builds a channel panel that hideInterestPanel and restoreCards swap with
 * the cards; submitting the panel saves the chosen category ids in NewsPrefs, keyed by language
 * and country.
 */
package com.bellara.project_xal.launcher.smartscreen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smartscreen.org.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.Analytics;
import launcher.guide.ArticleLoader;
import launcher.guide.AdArticle;
import launcher.guide.ChannelConfig;
import launcher.guide.FeedItem;
import launcher.guide.ItemTypeMapper;
import launcher.guide.LocaleConfig;
import launcher.guide.NewsArticle;
import launcher.guide.NewsCardView;
import launcher.guide.NewsCategoryCard;
import launcher.guide.NewsError;
import launcher.guide.NewsPrefs;
import launcher.guide.TitleBarClickListener;

public class NewsCardLayout extends FrameLayout {
    private Context context;

    private TitleBarView titleBar;
    private NewsCategoryCard interestPanel;
    /**
     * Grid cards in row order, left card then right card. buildCards fills this list and
     * removeCards empties it; together with featuredCard it decides hasCards.
     */
    private List<NewsCardView> cards = new ArrayList<>();
    /**
     * The large card placed above the grid in the featured layout. It is null in the four-card
     * layout and after removeCards.
     */
    private NewsCardView featuredCard;
    /**
     * The title bar's own layout params, kept so buildCards can change only their bottom margin
     * and set them back.
     */
    private LinearLayout.LayoutParams titleLayoutParams;
    /**
     * Which layout buildCards last built. bindNews compares it with the layout the new list needs
     * and rebuilds only when they differ.
     */
    private boolean featured;
    private LinearLayout contentsLayout;

    private TextView tipsView;
    private ImageView errorIcon;
    private ImageView refreshIcon;
    private ObjectAnimator errorIconAnimator;
    private ObjectAnimator refreshIconAnimator;

    private ViewGroup rootView;
    private View errorContainer;
    private View.OnClickListener clickListener;

    /**
     * Set by bindNews from whether the list was empty. showInterestPanel re-shows the title bar's
     * right image only while this is true.
     */
    private boolean hasNews = true;
    /**
     * How many grid cards the last successful bindNews filled. slotVisibility reads it, so
     * restoreCards hides the same leftover slots that bindNews hid.
     */
    private int boundCardCount = 0;
    private ScaleAnimation hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Scales only the width, from 0 to full, around the horizontal centre, with the height fixed
     * at 1. hideInterestPanel and restoreCards share it, and each sets 300 ms before starting it.
     */
    private ScaleAnimation showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    public NewsCardLayout(Context context) {
        this(context, null);
    }

    public NewsCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view itself, so every findViewById below depends on the
     * inflation running first. setClickListener later attaches the caller's listener to the
     * refresh and more buttons again.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(com.lanvavik.emo_launcher.R.layout.news_card_layout, this);
        titleBar = (TitleBarView) findViewById(com.lanvavik.emo_launcher.R.id.card_title_bar_view);
        contentsLayout = (LinearLayout) findViewById(com.lanvavik.emo_launcher.R.id.layout_contents);
        tipsView = (TextView) findViewById(com.lanvavik.emo_launcher.R.id.news_card_tips);
        errorIcon = (ImageView) findViewById(com.lanvavik.emo_launcher.R.id.news_card_error_icon);
        refreshIcon = (ImageView) findViewById(com.lanvavik.emo_launcher.R.id.news_card_refresh_icon);
        rootView = (ViewGroup) findViewById(com.lanvavik.emo_launcher.R.id.news_card_root_view);
        errorContainer = findViewById(com.lanvavik.emo_launcher.R.id.error_container);
        titleLayoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        findViewById(com.lanvavik.emo_launcher.R.id.news_card_refresh).setOnClickListener(clickListener);
        findViewById(com.lanvavik.emo_launcher.R.id.news_card_more).setOnClickListener(clickListener);
        titleBar.setRightImageVisibility(View.VISIBLE);
    }

    /**
     * Stores the listener so that cards bound later by bindCard, and the error view, pick it up.
     * It also attaches the listener now to the buttons, the error container and any cards already
     * built. Title bar clicks run the default handling first and then reach the same listener.
     */
    public void setClickListener(final OnClickListener listener) {
        clickListener = listener;

        findViewById(com.lanvavik.emo_launcher.R.id.news_card_refresh).setOnClickListener(listener);
        findViewById(com.lanvavik.emo_launcher.R.id.news_card_more).setOnClickListener(listener);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view) {
                super.onTitleBarClick(view);
                listener.onClick(view);
            }
        });


        if (errorContainer != null) {
            errorContainer.setOnClickListener(listener);
        }

        if (featuredCard != null) {
            featuredCard.setOnCardClickListener(listener);
        }

        if (cards != null) {
            for (NewsCardView view : cards) {
                if (view == null) {
                    continue;
                }
                view.setOnCardClickListener(listener);
            }
        }
    }

    public void onShown() {

    }

    public void onHidden() {

    }

    /**
     * True when any card exists. startLoading and showError use it to choose between a spinner or
     * tip over existing cards and a full error view.
     */
    private boolean hasCards() {
        return featuredCard != null || cards.size() > 0;
    }

    /**
     * With no channels, only the right image is hidden, and any panel already shown stays.
     * Otherwise the older panel is removed first, so only one panel sits at child index 1 of the
     * root. Cancel puts the cards back and logs the event; submit stores the choice before the
     * caller's onSubmit runs.
     */
    public void showInterestPanel(List<ChannelConfig> channels, final int state, final NewsCategoryCard.CardListener listener) {
        if (null == channels || channels.size() == 0) {
            titleBar.setRightImageVisibility(GONE);
            return;
        }
        if (hasNews) {
            titleBar.setRightImageVisibility(VISIBLE);
        }
        if (interestPanel != null) {
            rootView.removeView(interestPanel.getView());
        }
        interestPanel = new NewsCategoryCard(context, channels);
        rootView.addView(interestPanel.getView(), 1);
        interestPanel.setListener(new NewsCategoryCard.CardListener() {
            @Override
            public void onCancel() {
                restoreCards();
                Analytics.logEvent("news_card_interest", "interest", "spread_screen", null, "cancel");
            }

            @Override
            public void onSubmit() {
                submitInterest();
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });
    }

    /**
     * Drops empty and "0" entries from a comma-separated list and cuts the trailing comma, e.g.
     * "3,0,,7" becomes "3,7". Empty or null input gives null, and a list with a single entry, even
     * "0", comes back unchanged.
     */
    private String cleanIds(String origin) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        String[] array = origin.split(",");
        if (array.length <= 1) {
            return origin;
        }

        for (String id : array) {
            if (!TextUtils.isEmpty(id) && !id.equals("0")) {
                sb.append(id);
                sb.append(",");
            }
        }
        String result = sb.toString();
        return result.substring(0, result.length() - 1);
    }

    /**
     * Restores the cards first, then reads the panel's selection and saves it under a
     * language-country key. If no key is stored yet, one is built as lang_country, e.g. "en" and
     * "US" give "en_US", and saved for later calls.
     */
    private void submitInterest() {
        restoreCards();
        String newsIds = cleanIds(interestPanel.getSelectedNewsIds());
        String videoIds = cleanIds(interestPanel.getSelectedVideoIds());
        String names = interestPanel.getSelectedNames();
        String lang = LocaleConfig.getLang(context);
        String newsCountry = LocaleConfig.getNewsCountry(context);
        String langCountry = LocaleConfig.getCountryAndLang(context);
        if (TextUtils.isEmpty(langCountry)) {
            langCountry = lang + "_" + newsCountry;
            LocaleConfig.setCountryAndLang(context, langCountry);
        }
        // An empty news or video selection is saved as "0" rather than left unset.
        if (!TextUtils.isEmpty(newsIds)) {
            NewsPrefs.saveNewsCategoryId(context, langCountry, newsIds);
        } else {
            NewsPrefs.saveNewsCategoryId(context, langCountry, "0");
        }
        if (!TextUtils.isEmpty(videoIds)) {
            NewsPrefs.saveVideoCategoryId(context, langCountry, videoIds);
        } else {
            NewsPrefs.saveVideoCategoryId(context, langCountry, "0");
        }
        NewsPrefs.saveNewsCategoryName(context, langCountry, names);
        // The logged value joins both id lists, or is "0,0" when both are empty; e.g. news "3,7"
        // and video "2" log "3,7,2".
        if (TextUtils.isEmpty(newsIds) && TextUtils.isEmpty(videoIds)) {
            Analytics.logEvent("news_card_interest", "interest", "spread_screen", "0,0", "submit");
        } else {
            Analytics.logEvent("news_card_interest", "interest", "spread_screen", (newsIds + "," + videoIds), "submit");
        }
    }

    /**
     * Replaces every card with a new set. The featured layout puts one big card at root index 1
     * and one row of two cards at index 2. The other layout puts four cards in two rows at indexes
     * 1 and 2.
     */
    private void buildCards(boolean isFeatured) {
        this.featured = isFeatured;
        removeCards();
        int childViewCount = 4;
        int childViewIndex = 1;
        if (featured) {
            childViewCount = 2;
            childViewIndex = 2;
            featuredCard = new NewsCardView.NewsCardBuilder(context, true).build();
            featuredCard.setTitleLines(1);
            rootView.addView(featuredCard.getView(), 1);

            // The featured layout leaves no gap under the title bar; the grid layout gets the card
            // margin there.
            titleLayoutParams.bottomMargin = 0;
        } else {
            titleLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(com.lanvavik.emo_launcher.R.dimen.spread_screen_news_card_margin);
        }
        titleBar.setLayoutParams(titleLayoutParams);

        final int spaceWidth = getResources().getDimensionPixelOffset(com.lanvavik.emo_launcher.R.dimen.spread_screen_news_card_margin);
        LinearLayout rowLayout = null;
        // Even i opens a new padded row; odd i first adds a spacer spaceWidth wide, so each row
        // reads card, spacer, card. For four cards: i=0 adds a row at index 1 and a card, i=1 a
        // spacer and card, i=2 a row at index 2 and a card, i=3 a spacer and card.
        for (int i = 0; i < childViewCount; i++) {
            if (i % 2 == 0) {
                rowLayout = new LinearLayout(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(lp);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setPadding(spaceWidth, 0, spaceWidth, 0);
                rootView.addView(rowLayout, childViewIndex);
                childViewIndex++;
            } else {
                View view = new View(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(spaceWidth, LayoutParams.MATCH_PARENT);
                if (null != rowLayout) {
                    rowLayout.addView(view, lp);
                }
            }
            NewsCardView singleCard = new NewsCardView.NewsCardBuilder(context, false).build();
            LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (null != rowLayout) {
                rowLayout.addView(singleCard.getView(), cardLayoutParams);
                cards.add(singleCard);
            }
        }
    }

    /**
     * Without cards, the error view shows the non-network message for code 1282 and its icon
     * spins. With cards, the refresh icon spins instead. Each animator is created once and reused,
     * and start is skipped while it is already running.
     */
    public void startLoading() {
        if (!hasCards()) {
            showError(1282);
            if (errorIconAnimator == null) {
                errorIconAnimator = createRotateAnimator(errorIcon);
            }
            if (errorIconAnimator != null && !errorIconAnimator.isStarted()) {
                errorIconAnimator.start();
            }

            if (errorIcon != null) {
                errorIcon.setVisibility(VISIBLE);
            }
        } else {
            if (refreshIconAnimator == null) {
                refreshIconAnimator = createRotateAnimator(refreshIcon);
            }
            if (refreshIconAnimator != null && !refreshIconAnimator.isStarted()) {
                refreshIconAnimator.start();
            }
            if (refreshIcon != null) {
                refreshIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Every call first stops both spinners and hides the refresh icon. Only state 1283 with a
     * non-empty list binds cards; any other case goes to showError with that state.
     */
    public void bindNews(List<FeedItem> list, int state) {
        if (null == list || list.size() == 0) {
            titleBar.setRightImageVisibility(GONE);
            hasNews = false;
        } else {
            titleBar.setRightImageVisibility(VISIBLE);
            hasNews = true;
        }
        if (errorIconAnimator != null && errorIconAnimator.isStarted()) {
            errorIconAnimator.cancel();
        }
        if (refreshIconAnimator != null && refreshIconAnimator.isStarted()) {
            refreshIconAnimator.cancel();
        }
        if (null != refreshIcon) {
            refreshIcon.setVisibility(GONE);
        }

        if (list == null || list.size() < 1 || state != 1283) {
            showError(state);
            return;
        }

        // Fewer than four items pick the featured layout; e.g. 3 items fill the featured card and
        // both grid cards. Four or more fill four grid cards, and the loop bound skips any item
        // past the fourth.
        boolean hasFeaturedCard = list.size() < 4;
        if (featured != hasFeaturedCard || !hasCards()) {
            buildCards(hasFeaturedCard);
        }

        int cardIdex = 0;
        // Item 0 goes to the featured card when one exists, and every other item takes the next
        // grid card. Each bound item is logged as shown with its type, source, country and
        // language.
        for (int feedId = 0; feedId < list.size() && cardIdex < cards.size(); feedId++) {
            FeedItem feed = list.get(feedId);
            if (featuredCard != null && feedId == 0) {
                bindCard(featuredCard, feed);
            } else {
                bindCard(cards.get(cardIdex), feed);
                cardIdex++;
            }

            if (context != null) {
                Analytics.logNewsShown(feed.getId() + "", "spread_screen",
                        ItemTypeMapper.getTypeName(feed.getType()),
                        feed.getSource(), feed.getStats_ext_info(), LocaleConfig.getNewsCountry(context), LocaleConfig.getLang(context));
            }
        }

        // hide views that not been used in left card
        boundCardCount = cardIdex;
        // Unused slots left after binding are hidden, as slotVisibility gives. Example: 2 items in
        // the featured layout fill the featured card and card 0, so card 1 is INVISIBLE.
        while (cardIdex < cards.size()) {
            NewsCardView cardView = cards.get(cardIdex);
            View view = cardView.getView();
            if (view != null) {
                view.setVisibility(slotVisibility(cardIdex));
            }
            cardIdex++;
        }
        // A successful bind clears any tip and any full error view left from earlier.
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(GONE);
        }
    }

    /**
     * Bind feed to the UI
     *
     * @param newsCardView NewsCardView item that shows the feed
     * @param feedOld      FeedItem item that holds the news or ad detail
     */
    private void bindCard(final NewsCardView newsCardView, FeedItem feedOld) {
        // The loader reports either a news article or an ad through the callback. News hides the
        // card's tip and shows the title with the first image; an ad shows the tip, the title and
        // the ad cover. Load errors and thrown exceptions are ignored.
        try {
            ArticleLoader loader = new ArticleLoader();
            loader.load(feedOld,
                    new ArticleLoader.LoadCallback() {
                        @Override
                        public void onNewsLoaded(NewsArticle article) {
                            newsCardView.setTipVisibility(GONE);
                            bindTextAndImage(article.getTitle(), article.getImages().get(0).getUrl(), newsCardView);
                        }

                        @Override
                        public void onError(NewsError newsError) {
                        }

                        @Override
                        public void onAdLoaded(AdArticle adArticle) {
                            newsCardView.setTipVisibility(VISIBLE);
                            bindAdCard(adArticle.getArticle_title(), adArticle, newsCardView);
                        }
                    });
        } catch (Exception e) {
        }

        // Set as soon as loading is started, whichever callback fires: the tag keeps the feed item
        // for click handling, and the stored listener is attached.
        newsCardView.setMark(feedOld.getSource());
        newsCardView.setCardTag(feedOld);
        newsCardView.setOnCardClickListener(clickListener);
        newsCardView.setCardVisibility(VISIBLE);
    }

    private void bindTextAndImage(final String title, final String imageUrl, NewsCardView newsCardView) {
        newsCardView.setTitle(title);
        newsCardView.loadBanner(imageUrl);
    }

    private void bindAdCard(String title, final AdArticle adArticle, NewsCardView newsCardView) {
        newsCardView.setTitle(title);
        newsCardView.loadCover(adArticle);
    }

    /**
     * False when no panel has been created; otherwise reports whether the panel view is VISIBLE.
     */
    public boolean isInterestShowing() {
        if (interestPanel != null) {
            return interestPanel.getView().getVisibility() == VISIBLE;
        }
        return false;
    }

    /**
     * Brings the interest panel in over the cards. It resets the panel's selection, scales the
     * panel in, hides every card, the bottom bar and the tip, and then calls show. It does nothing
     * without a panel.
     */
    public void hideInterestPanel() {
        if (interestPanel != null) {
            interestPanel.refreshSelection();
            showAnimation.setDuration(300);
            interestPanel.getView().startAnimation(showAnimation);
            if (featuredCard != null) {
                featuredCard.setCardVisibility(GONE);
            }

            for (NewsCardView card : cards) {
                card.setCardVisibility(GONE);
            }
            findViewById(com.lanvavik.emo_launcher.R.id.layout_bottom).setVisibility(GONE);

            if (tipsView != null) {
                tipsView.setVisibility(GONE);
            }
            if (errorContainer != null) {
                // The tag holds the code that showErrorView stored. Only codes 1281 and 1282 hide
                // the error view here; other error views stay visible beside the panel.
                int errorCode = (int) errorContainer.getTag();
                if (errorCode == 1281 || errorCode == 1282) {
                    errorContainer.setVisibility(GONE);
                }
            }
            interestPanel.show();
        }
    }

    /**
     * The visibility of card slot index after bindNews filled boundCardCount slots. The first
     * leftover card, if it is the right half of a row, is INVISIBLE so the bound left card keeps
     * half the row width; every later leftover is GONE.
     */
    private int slotVisibility(int index) {
        if (index < boundCardCount) {
            return VISIBLE;
        }
        // Example: with boundCardCount 3 of 4, index 3 equals the count and is odd, so it is
        // INVISIBLE. With count 0 after a one-item featured bind, index 0 is even and is GONE, as
        // is index 1.
        return index == boundCardCount && index % 2 == 1 ? INVISIBLE : GONE;
    }

    /**
     * Reverses hideInterestPanel. The whole root is scaled in horizontally from its centre, the
     * panel is hidden, and the cards and bottom bar are shown again; slots that bindNews left
     * unused stay hidden as it left them.
     */
    public void restoreCards() {
        // Does nothing when no panel exists. The featured card is always shown again, while grid
        // slots follow slotVisibility.
        if (interestPanel != null) {
            showAnimation.setDuration(300);
            rootView.startAnimation(showAnimation);
            interestPanel.hide();
            if (featuredCard != null) {
                featuredCard.setCardVisibility(VISIBLE);
            }

            for (int index = 0; index < cards.size(); index++) {
                cards.get(index).setCardVisibility(slotVisibility(index));
            }
            findViewById(com.lanvavik.emo_launcher.R.id.layout_bottom).setVisibility(VISIBLE);
        }
    }

    /**
     * Code 1281 picks the network title, summary and icon. Any other code picks the reply title
     * and refresh icon with no summary. With cards present, only the title appears as a timed tip;
     * otherwise the full error view replaces the cards.
     */
    private void showError(int errorCode) {
        String errorText = null;
        String summaryText = null;
        Drawable icon = null;

        if (errorCode == 1281) {
            errorText = getResources().getString(com.lanvavik.emo_launcher.R.string.news_card_error_network);
            summaryText = getResources().getString(com.lanvavik.emo_launcher.R.string.news_card_error_network_summary);
            icon = getResources().getDrawable(com.lanvavik.emo_launcher.R.drawable.spread_news_card_no_network);
        } else {
            errorText = getResources().getString(com.lanvavik.emo_launcher.R.string.news_card_error_reply);
            icon = getResources().getDrawable(com.lanvavik.emo_launcher.R.drawable.spread_news_card_error_refresh);
        }

        if (hasCards()) {
            showTips(errorText);
        } else {
            showErrorView(errorText, summaryText, icon, errorCode);
        }
    }

    /**
     * Posted by showTips to hide the tip again after its delay.
     */
    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setVisibility(GONE);
            }
        }
    };

    /**
     * An empty tip is ignored. Any pending hide is removed before a new one is posted, so each new
     * tip stays for a full 5000 ms.
     */
    private void showTips(String tip) {
        if (tipsView == null || TextUtils.isEmpty(tip)) {
            return;
        }
        tipsView.setText(tip);
        tipsView.setVisibility(VISIBLE);

        removeCallbacks(hideTipsTask);
        postDelayed(hideTipsTask, 5000);
    }

    /**
     * Removes all cards first, so the full error view never appears beside cards. An empty title
     * or a missing container leaves only that removal done.
     */
    private void showErrorView(String text, String summary, Drawable icon, int errorCode) {
        removeCards();

        if (errorContainer == null
                || TextUtils.isEmpty(text)) {
            return;
        }
        errorContainer.setVisibility(VISIBLE);
        TextView errorTitle = (TextView) findViewById(com.lanvavik.emo_launcher.R.id.news_card_error_title);
        TextView errorSummary = (TextView) findViewById(com.lanvavik.emo_launcher.R.id.news_card_error_summary);
        errorTitle.setText(text);
        if (!TextUtils.isEmpty(summary)) {
            errorSummary.setText(summary);
            errorSummary.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the summary's space, so the layout does not shift
            // between codes.
            errorSummary.setVisibility(INVISIBLE);
        }

        if (icon != null) {
            errorIcon.setImageDrawable(icon);
            errorIcon.setVisibility(VISIBLE);
        } else {
            errorIcon.setVisibility(GONE);
        }
        errorContainer.setOnClickListener(clickListener);
        // hideInterestPanel reads this tag to decide whether to hide the view.
        errorContainer.setTag(errorCode);
        if (featuredCard != null) {
            featuredCard.setCardVisibility(GONE);
        }
        for (NewsCardView card : cards) {
            card.setCardVisibility(GONE);
        }

        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
    }

    /**
     * A grid card's parent is its row, so the whole row is removed from the root. The second card
     * of that row then finds the row detached, with a null parent, so nothing more is removed. The
     * featured card sits directly in its parent and is removed alone.
     */
    public void removeCards() {
        if (cards == null) return;
        for (NewsCardView card : cards) {
            if (card != null && card.getParentView() != null && card.getView() != null) {
                View toBeRemoveView = card.getView();
                ViewGroup toBeRemoveViewGroup = (ViewGroup) card.getParentView();
                // a card inside a row is removed together with its row
                if (toBeRemoveViewGroup instanceof LinearLayout) {
                    toBeRemoveView = toBeRemoveViewGroup;
                    toBeRemoveViewGroup = (ViewGroup) toBeRemoveViewGroup.getParent();
                }
                if (toBeRemoveViewGroup != null) {
                    toBeRemoveViewGroup.removeView(toBeRemoveView);
                }
            }
        }
        cards.clear();

        if (featuredCard != null && featuredCard.getView() != null) {
            if (featuredCard.getParentView() != null) {
                ((ViewGroup) (featuredCard.getParentView())).removeView(featuredCard.getView());
            }
            featuredCard = null;
        }
    }

    /**
     * Spins from 0 to 360 degrees in 1200 ms and repeats 40 more times, so 41 turns, about 49
     * seconds, unless cancelled. On end, which also follows a cancel, the rotation resets to 0 so
     * the icon is not left tilted.
     */
    private ObjectAnimator createRotateAnimator(final View view) {
        if (view == null) return null;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1200);
        animator.setRepeatCount(40);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setRotation(0);
            }
        });

        return animator;
    }

    /**
     * Cancels only animators that have started; animators never created stay null.
     */
    public void cancelAnimations() {
        if (errorIconAnimator != null && errorIconAnimator.isStarted()) {
            errorIconAnimator.cancel();
        }
        if (refreshIconAnimator != null && refreshIconAnimator.isStarted()) {
            refreshIconAnimator.cancel();
        }
    }

    /**
     * Stops both spinners and clears this layout's own click listener; the stored clickListener
     * held by the cards and buttons is left in place.
     */
    public void release() {
        cancelAnimations();
        setOnClickListener(null);
    }

}
