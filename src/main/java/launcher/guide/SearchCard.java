package launcher.guide;

/**
 * A card of the search pages. It reports how well its content matches what is shown (a higher
 * degree puts it higher on the page); a card that hides itself reports nothing new.
 */
public interface SearchCard {

    void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener listener);

    interface OnMatchingDegreeChangedListener {
        void onMatchingDegreeChanged(int degree);
    }
}
