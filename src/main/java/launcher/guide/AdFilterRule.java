package launcher.guide;

/**
 * Decides whether an ad source may serve a request for a placement.
 */
public interface AdFilterRule {
    boolean isAllowed(String adSource, String placementId, AdRequest request);
}
