package launcher.guide;

/**
 * The rubbish-clear result card of the result list; its OK button goes to clickListener.
 */
public class RubbishClearCard extends CardItem {
    public ResultCardClickListener clickListener;

    /**
     * Shown by ClearResultHolder in the result list, not by a smart-screen CardHolder.
     */
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return null;
    }
}
