package launcher.guide;

/**
 * The placeholder card, shown in place of the content cards when there are none.
 */
public class PlaceholderCardLoader extends CardItem {
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return PlaceholderCardHolder.class;
    }
}
