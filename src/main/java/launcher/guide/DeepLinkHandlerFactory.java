/*
 * Picks a handler for a parsed link. Only the VIEW action gets a ViewDeepLinkHandler. Every other
 * action gets a method reference that returns null, so the parser reports no match.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class DeepLinkHandlerFactory {
    public DeepLinkHandler createHandler(DeepLinkAction action, DeepLinkModule module) {
        return action == DeepLinkAction.VIEW ? new ViewDeepLinkHandler() : DeepLinkHandlerFactory::noOpDeepLink;
    }

    private static DeepLinkObject noOpDeepLink(Context context, DeepLinkAction action,
                                               DeepLinkModule module, String target,
                                               Map params, Intent intent) {
        return null;
    }
}
