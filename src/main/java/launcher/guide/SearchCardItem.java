package launcher.guide;

import android.view.View;

/**
 * A card in a SearchCardManager: keeps the card's last matching degree and runs onChange each
 * time the card reports one.
 */
public class SearchCardItem implements SearchCardManager.CardItem, SearchCard.OnMatchingDegreeChangedListener {
    private final SearchCard card;
    private final Runnable onChange;
    private int degree;

    public SearchCardItem(SearchCard card, Runnable onChange) {
        this.card = card;
        this.onChange = onChange;
        card.setOnMatchingDegreeChangedListener(this);
    }

    @Override
    public void onMatchingDegreeChanged(int degree) {
        this.degree = degree;
        if (onChange != null) {
            onChange.run();
        }
    }

    @Override
    public View getView() {
        return (View) card;
    }

    @Override
    public int getDegree() {
        return degree;
    }
}
