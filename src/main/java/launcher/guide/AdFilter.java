/*
 * Decides whether an ad request may go ahead by combining two checks. The switch value stored
 * under "B_CCS" must pass AdSwitchChecker, and AdUtils must accept the ad source for the request.
 */
package launcher.guide;

import android.content.Context;

public class AdFilter implements AdFilterRule {
    private Context context;

    public AdFilter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAllowed(String adSource, String placementId, AdRequest request) {
        String config = ConfigValues.getString("B_CCS", "");
        // Because && short-circuits, AdUtils.isAdEnabled is only consulted when the switch check
        // passes. The placementId argument takes no part in the decision.
        return AdSwitchChecker.isEnabled(context, config) && AdUtils.isAdEnabled(adSource, request);
    }
}
