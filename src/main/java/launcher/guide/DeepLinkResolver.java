package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Turns the parsed parts of a deep link into a DeepLinkObject. Implementations may override how
 * the intent is chosen and the callback that runs after resolving.
 */
interface DeepLinkResolver {
    /**
     * Resolve the deep link object by given info.
     * @param context App context
     * @param action The action of the uri.
     * @param module The module of the uri.
     * @param path The path of the uri.
     * @param params The params of the uri.
     * @param bizIntent The resolved android {@link Intent} class object of this uri. can be provided by caller.
     * @return The {@link DeepLinkObject}
     */
    DeepLinkObject resolveDeepLink(Context context, DeepLinkAction action, DeepLinkModule module, String path, Map<String, String> params, Intent bizIntent);

    /**
     * Build the intent entry of this deep link.
     * @param context App context
     * @param object The deep link object
     * @param bizIntent The resolved android {@link Intent} class object of this uri. can be provided by caller.
     * @return The caller's intent, or the intent of the deep link object if none was given.
     */
    default Intent resolveIntent(Context context, DeepLinkObject object, Intent bizIntent) {
        // When bizIntent is null, object must be non-null, or this throws a NullPointerException.
        return bizIntent == null ? object.intent : bizIntent;
    }

    /**
     * The callback of the deep link object is resolved already.
     */
    default void onResolved(Context context, DeepLinkObject object, Intent bizIntent, Bundle options) {

    }
}
