package launcher.guide;

/**
 * The bottom card ("more card"), the last on the smart screen.
 */
public class BottomCardLoader extends CardItem {
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return BottomCardHolder.class;
    }
}
