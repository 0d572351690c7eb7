/*
 * Card item whose holder class is Type3CardHolder, the tools card.
 */
package launcher.guide;

/**
 * The tools card.
 */
public class Type3CardLoader extends CardItem {
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return Type3CardHolder.class;
    }
}
