package launcher.guide;

/**
 * A result-list card that holds one native ad. No ad SDK is available, so no ad card is ever
 * filled and the ad holders that show it stay hidden.
 */
public class AdCard extends CardItem {
    public NativeAdData nativeAd;
    public int cardId;
    public int pageType;

    /**
     * Shown by the result list's ad holders, not by a smart-screen CardHolder.
     */
    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return null;
    }
}
