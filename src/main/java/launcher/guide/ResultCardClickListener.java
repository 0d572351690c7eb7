package launcher.guide;

/**
 * Receives clicks on the result list's cards, with the card's position in the list.
 */
public interface ResultCardClickListener {

    void onCardClick(int position, CardItem card);

    void onConfirmClick(int position, CardItem card);
}
