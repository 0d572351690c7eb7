package launcher.guide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the smart screen's card store and the cards it starts with.
 */
public class CardDataManager {
    private static CardDataManager instance;

    private Context context;
    private CardStore cardStore;

    public static synchronized CardDataManager getInstance() {
        if (instance == null) {
            instance = new CardDataManager();
        }
        return instance;
    }

    private CardDataManager() {
    }

    /**
     * Sets the context the store is opened with; returns this manager.
     */
    public synchronized CardDataManager withContext(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public synchronized CardStore getCardStore() {
        if (cardStore == null) {
            cardStore = new CardStore(context);
        }
        return cardStore;
    }

    /**
     * News, recently used apps, new apps, tools and the bottom card, all shown, in that order.
     */
    public List<CardInfo> getDefaultCards() {
        List<CardInfo> cards = new ArrayList<>();
        cards.add(new CardInfo("news_card", 2, 0, 1));
        cards.add(new CardInfo("recent_card", 7, 1, 1));
        cards.add(new CardInfo("new_apps_card", 4, 2, 1));
        cards.add(new CardInfo("tools_card", 3, 3, 1));
        cards.add(new CardInfo("more card", 0, 4, 1));
        return cards;
    }
}
