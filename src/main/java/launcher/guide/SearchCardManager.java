package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the cards of a search page: refresh() puts the card views into the slots they hold in
 * the container, highest matching degree first (equal degrees keep their layout order). Other
 * children of the container stay where they are.
 */
public class SearchCardManager {

    public interface CardItem {
        View getView();

        int getDegree();
    }

    private final ViewGroup container;
    private final List<CardItem> items;

    public SearchCardManager(ViewGroup container, List<CardItem> items) {
        this.container = container;
        this.items = new ArrayList<>(items);
    }

    public void refresh() {
        List<Integer> slots = new ArrayList<>();
        for (CardItem item : items) {
            int index = container.indexOfChild(item.getView());
            if (index >= 0) {
                slots.add(index);
            }
        }
        if (slots.size() != items.size()) {
            return;
        }
        Collections.sort(slots);
        List<CardItem> ordered = new ArrayList<>(items);
        // Collections.sort is stable, so the layout order breaks ties.
        Collections.sort(ordered, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem first, CardItem second) {
                return Integer.compare(second.getDegree(), first.getDegree());
            }
        });
        boolean inOrder = true;
        for (int i = 0; i < ordered.size(); i++) {
            if (container.getChildAt(slots.get(i)) != ordered.get(i).getView()) {
                inOrder = false;
                break;
            }
        }
        if (inOrder) {
            return;
        }
        for (CardItem item : ordered) {
            container.removeView(item.getView());
        }
        for (int i = 0; i < ordered.size(); i++) {
            View view = ordered.get(i).getView();
            container.addView(view, Math.min(slots.get(i), container.getChildCount()));
        }
    }
}
