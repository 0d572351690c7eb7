/*
 * Builds the smart-screen card list: the saved card configuration is read and sorted on a
 * background thread, and holder classes with their loaders are then added to the CardList on the
 * UI thread. When saved cards exist, the list follows the stored types, and the news card is
 * skipped when news is turned off. With no saved cards a fixed default list is shown and the store
 * is reset to the default cards. CardViewFactory turns the holder classes added here back into
 * holder instances.
 */
package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.smartscreen.holder.SearchTitleCardViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Show Launcher cards
 */
public class SmartScreenCardLoader {
    /**
     * Set on the background thread when saved cards exist and read in the UI continuation, which
     * runs after the background call finishes.
     */
    private boolean hasNews = false;

    public void loadCards(final CardList cardList, final Context context) {
        Task.call(new Callable<List<CardInfo>>() {
            @Override
            public List<CardInfo> call() throws Exception {
                List<CardInfo> cards;
                CardStore cm = CardDataManager.getInstance().withContext(context).getCardStore();
                List<CardInfo> allList = cm.getSavedCards();
                if (allList != null && allList.size() > 0) {
                    hasNews = true;
                    // Stored orders are adjusted before getCards(1) reads them, so the sort sees
                    // the adjusted values.
                    markRecentCards(cm);
                }
                cards = cm.getCards(1);
                if (cards != null && cards.size() > 0) {
                    // Sorted only when non-empty; null and empty results take the fixed layout
                    // below.
                    Collections.sort(cards, new CardOrderComparator());
                }

                return cards;
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<List<CardInfo>, Void>() {
            @Override
            public Void then(Task<List<CardInfo>> task) throws Exception {
                List<CardInfo> cards = task.getResult();
                if (hasNews) {
                    // With saved cards but nothing back from getCards(1), a minimal layout of
                    // search title, performance, placeholder and bottom cards is used.
                    if (cards == null || cards.size() == 0) {
                        try {
                            // Holder classes and loaders are added in pairs, in display order.
                            cardList.addHolder(SearchTitleCardViewHolder.class);
                            cardList.addLoader(new SearchTitleCardItem());

                            cardList.addHolder(PerformanceCardHolder.class);
                            cardList.addLoader(new PerformanceCardItem());

                            cardList.addHolder(PlaceholderCardHolder.class);
                            cardList.addLoader(new PlaceholderCardLoader());

                            cardList.addHolder(BottomCardHolder.class);
                            cardList.addLoader(new BottomCardLoader());
                        } catch (Exception ignore) {
                        }

                    } else {
                        cardList.addHolder(SearchTitleCardViewHolder.class);
                        cardList.addLoader(new SearchTitleCardItem());

                        cardList.addHolder(PerformanceCardHolder.class);
                        cardList.addLoader(new PerformanceCardItem());

                        CardInfo pCard = null;
                        NewsConfig newsConfig = CardSettings.getInstance().getNewsConfig();
                        int size = cards.size();
                        for (int i = 0; i < size; i++) {
                            CardInfo card = cards.get(i);
                            // A news card is skipped only when a news config exists and is
                            // disabled; with no config it is still added.
                            if (card.type == 2 && newsConfig != null && !newsConfig.isEnabled()) {
                                pCard = card;
                                continue;
                            }
                            addCardsByType(cardList, context, card.type);

                        }

                        // 新闻卡片被关闭且只剩这一张时，用占位卡片代替
                        if (size == 1 && pCard != null) {
                            cardList.addHolder(PlaceholderCardHolder.class);
                            cardList.addLoader(new PlaceholderCardLoader());
                        }

                        cardList.addHolder(BottomCardHolder.class);
                        cardList.addLoader(new BottomCardLoader());
                    }
                } else {
                    addFallbackCards(cardList, context);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Unknown types add nothing.
     */
    private void addCardsByType(CardList cardList, Context context, int type) {
        switch (type) {
            case 7:
                cardList.addHolder(Type7CardHolder.class);
                cardList.addLoader(new Type7CardLoader());
                break;
            case 2:
                cardList.addHolder(NewsCardHolder.class);
                cardList.addLoader(new NewsCardLoader(context));
                break;
            case 4:
                cardList.addHolder(Type4CardHolder.class);
                cardList.addLoader(new Type4CardLoader(context));
                break;
            case 3:
                cardList.addHolder(Type3CardHolder.class);
                cardList.addLoader(new Type3CardLoader());
                break;
            default:
                break;
        }
    }

    private void addFallbackCards(CardList cardList, Context context) {
        cardList.addHolder(SearchTitleCardViewHolder.class);
        cardList.addLoader(new SearchTitleCardItem());

        cardList.addHolder(PerformanceCardHolder.class);
        cardList.addLoader(new PerformanceCardItem());


        // In this fallback list the news card is added only when a config exists and is enabled,
        // the reverse of the default on the saved-card path.
        NewsConfig newsConfig = CardSettings.getInstance().getNewsConfig();
        if (newsConfig != null && newsConfig.isEnabled()) {       // 新闻开开启
            cardList.addHolder(NewsCardHolder.class);
            cardList.addLoader(new NewsCardLoader(context));
        }

        cardList.addHolder(Type7CardHolder.class);
        cardList.addLoader(new Type7CardLoader());

        cardList.addHolder(Type4CardHolder.class);
        cardList.addLoader(new Type4CardLoader(context));

        cardList.addHolder(Type3CardHolder.class);
        cardList.addLoader(new Type3CardLoader());

        cardList.addHolder(BottomCardHolder.class);
        cardList.addLoader(new BottomCardLoader());

        // The store reset runs on a background thread and is not awaited, so the cards added above
        // do not depend on it.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CardDataManager.getInstance().withContext(context).getCardStore().resetCards(CardDataManager.getInstance().getDefaultCards());
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    // 没有最近卡片时，调整各卡片的排序值
    private void markRecentCards(CardStore cm) {
        // Runs only when no "recent_card" entry is stored. With the "more card" order at 0 every
        // saved card's order rises by 2; otherwise every card except the one at index 0 does.
        // Example: orders 0, 1, 2 with a non-zero more-card order become 0, 3, 4 before saving.
        if (cm.findCard("recent_card") == null) {
            List<CardInfo> allList = cm.getSavedCards();
            int pos = cm.findCard("more card").order;

            int size = allList.size();
            CardInfo card;
            for (int i = 0; i < size; i++) {
                card = allList.get(i);
                int type = card.type;
                if (pos == 0) {
                    card.order += 2;
                } else {
                    if (i > 0) {
                        card.order += 2;
                    }
                }

            }
            cm.saveCards(allList);
        }
    }

    /**
     * Maps a holder class to a new holder built with the factory's context and listener.
     * AlternateBottomCardHolder also yields a BottomCardHolder, and EmptyCardHolder or any
     * unlisted class yields null.
     */
    public static class CardViewFactory implements CardHolderFactory {
        private final Context context;
        private final ItemPageEventListener holderFactory;

        public CardViewFactory(Context context, ItemPageEventListener holderFactory) {
            this.context = context;
            this.holderFactory = holderFactory;
        }

        @Override
        public CardHolder createHolder(Class<? extends CardHolder> holderType) {
            if (holderType == BottomCardHolder.class) {
                return new BottomCardHolder(this.context, this.holderFactory);
            } else if (holderType == AlternateBottomCardHolder.class) {
                return new BottomCardHolder(this.context, this.holderFactory);
            } else if (holderType == NewsCardHolder.class) {
                return new NewsCardHolder(this.context, this.holderFactory);
            } else if (holderType == Type3CardHolder.class) {
                return new Type3CardHolder(this.context, this.holderFactory);
            } else if (holderType == PerformanceCardHolder.class) {
                return new PerformanceCardHolder(this.context, this.holderFactory);
            } else if (holderType == Type7CardHolder.class) {
                return new Type7CardHolder(this.context, this.holderFactory);
            } else if (holderType == Type4CardHolder.class) {
                return new Type4CardHolder(this.context, this.holderFactory);
            } else if (holderType == SearchTitleCardViewHolder.class) {
                return new SearchTitleCardViewHolder(this.context, this.holderFactory);
            } else if (holderType == PlaceholderCardHolder.class) {
                return new PlaceholderCardHolder(this.context, this.holderFactory);
            } else if (holderType == EmptyCardHolder.class) {
                return null;
            } else {
                // Null view holder
                return null;
            }
        }
    }

}
