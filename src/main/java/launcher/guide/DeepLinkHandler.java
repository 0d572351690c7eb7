package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Accepts a parsed deep link. resolveDeepLink returns null when the handler does not know the
 * module and target; a handler that routes pages also builds and starts their intents.
 */
public interface DeepLinkHandler {

    DeepLinkObject resolveDeepLink(Context context, DeepLinkAction action, DeepLinkModule module,
                                   String target, Map<String, String> params, Intent originalIntent);

    default void onResolved(Context context, DeepLinkObject deepLinkObject, Intent intent, Bundle options) {
        context.startActivity(resolveIntent(context, deepLinkObject, intent), options);
    }

    /**
     * Uses the given intent, or the one the link was parsed from when it is null.
     */
    default Intent resolveIntent(Context context, DeepLinkObject deepLinkObject, Intent intent) {
        return intent != null ? intent : deepLinkObject.intent;
    }
}
