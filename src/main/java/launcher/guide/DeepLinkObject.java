/*
 * Holds one parsed deep link together with the handler that accepted it. Dispatching and intent
 * building are passed back to that handler, with this object as the argument.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

class DeepLinkObject {
    // module
    final DeepLinkModule module;
    // target
    final String target;
    // params
    final Map<String, String> params;

    final DeepLinkAction action;
    final Intent intent;
    // -- handler
    final DeepLinkHandler handler;

    DeepLinkObject(DeepLinkHandler handler, DeepLinkAction action, DeepLinkModule module, String target, Map<String, String> params, Intent intent) {
        this.handler = handler;
        this.action = action;
        this.module = module;
        this.target = target;
        this.params = params;
        this.intent = intent;
    }

    /**
     * The passed intent can differ from the stored one. ViewDeepLinkHandler uses the passed intent
     * when it is non-null and falls back to the stored one otherwise.
     */
    void dispatch(Context context, Intent intent, Bundle bundle) {
        handler.onResolved(context, this, intent, bundle);
    }

    Intent buildIntent(Context context, Intent intent) {
        return handler.resolveIntent(context, this, intent);
    }
}
