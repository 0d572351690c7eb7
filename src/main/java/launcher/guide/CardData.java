package launcher.guide;

/**
 * A function card of the result list (such as the smart locker card): its image, texts and
 * whether the function is already enabled. pageType is the result page it is shown on and
 * reportType the page its clicks are reported for.
 */
public class CardData extends CardItem {
    public int cardId;
    public int pageType;
    public int imageRes;
    public CharSequence title;
    public CharSequence description;
    public CharSequence buttonText;
    public boolean enabled;
    public ResultCardClickListener clickListener;
    protected int reportType;

    public int getReportType() {
        return reportType;
    }

    /**
     * Shown by the result list's holders, not by a smart-screen CardHolder.
     */
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return null;
    }
}
