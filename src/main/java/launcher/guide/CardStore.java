package launcher.guide;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart screen's saved cards, kept as a JSON list in the "smart_screen_cards" preferences.
 */
public class CardStore {
    private static final String KEY_CARDS = "cards";

    private final SharedPreferences prefs;

    public CardStore(Context context) {
        prefs = context.getSharedPreferences("smart_screen_cards", Context.MODE_PRIVATE);
    }

    /**
     * The saved cards in their saved order; empty when none are saved.
     */
    public synchronized List<CardInfo> getSavedCards() {
        List<CardInfo> cards = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_CARDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                cards.add(new CardInfo(o.getString("name"), o.getInt("type"), o.getInt("order"),
                        o.getInt("state")));
            }
        } catch (JSONException e) {
            cards.clear();
        }
        return cards;
    }

    /**
     * The saved cards in the given state.
     */
    public List<CardInfo> getCards(int state) {
        List<CardInfo> cards = new ArrayList<>();
        for (CardInfo card : getSavedCards()) {
            if (card.state == state) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The saved card of that name, or null.
     */
    public CardInfo findCard(String name) {
        for (CardInfo card : getSavedCards()) {
            if (card.name.equals(name)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Saves the cards as given; a card saved before under the same name is replaced, others stay.
     */
    public synchronized void saveCards(List<CardInfo> cards) {
        List<CardInfo> all = getSavedCards();
        for (CardInfo card : cards) {
            boolean replaced = false;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).name.equals(card.name)) {
                    all.set(i, card);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                all.add(card);
            }
        }
        write(all);
    }

    /**
     * Replaces all saved cards with the given ones.
     */
    public synchronized void resetCards(List<CardInfo> cards) {
        write(cards);
    }

    private void write(List<CardInfo> cards) {
        JSONArray array = new JSONArray();
        try {
            for (CardInfo card : cards) {
                JSONObject o = new JSONObject();
                o.put("name", card.name);
                o.put("type", card.type);
                o.put("order", card.order);
                o.put("state", card.state);
                array.put(o);
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY_CARDS, array.toString()).apply();
    }
}
