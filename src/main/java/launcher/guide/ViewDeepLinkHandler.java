/*
 * Handles view deep links by looking up a DeepLinkRoute for the link's module and target. The
 * lookup uses a two-level table built once from every DeepLinkRoute constant. resolveDeepLink
 * accepts a link only when such a route exists. resolveIntent copies the link's query parameters
 * into an intent pinned to the launcher's package and lets the route complete it. onResolved
 * starts the intent that results.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewDeepLinkHandler implements DeepLinkHandler {
    public static final Companion Companion = new Companion(null);
    /**
     * Keyed by module, then by target path. A later route with the same module and path replaces
     * an earlier one.
     */
    private static final HashMap<DeepLinkModule, HashMap<String, DeepLinkRoute>> sMap = new HashMap<>();

    static {
        // Creates a module's inner map the first time one of its routes appears, so all routes of
        // that module share it.
        for (DeepLinkRoute route : DeepLinkRoute.values()) {
            if (!sMap.containsKey(route.module)) {
                Map<DeepLinkModule, HashMap<String, DeepLinkRoute>> typedPages = (Map) sMap;
                DeepLinkModule module = route.module;
                Intrinsics.checkExpressionValueIsNotNull(module, "page.MODULE");
                typedPages.put(module, new HashMap<>());
            }

            Object modulePages = sMap.get(route.module);
            if (modulePages == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(modulePages, "sMap[page.MODULE]!!");
            Map targetMap = (Map) modulePages;

            String target = route.path;
            Intrinsics.checkExpressionValueIsNotNull(target, "page.TARGET");
            targetMap.put(target, route);
        }
    }

    @Override
    public DeepLinkObject resolveDeepLink(Context context, DeepLinkAction action, DeepLinkModule module, String target, Map<String, String> params, Intent originalIntent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(module, "module");
        Intrinsics.checkParameterIsNotNull(target, "target");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(originalIntent, "originalIntent");
        return findPage(module, target) != null ? new DeepLinkObject(this, action, module, target, params, originalIntent) : null;
    }

    @Override
    public void onResolved(Context context, DeepLinkObject deepLinkObject, Intent intent, Bundle options) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(deepLinkObject, "deepLinkObject");
        Intent launchIntent = resolveIntent(context, deepLinkObject, intent);
        // Starts the route's intent with the caller's options. Any exception from startActivity
        // propagates to the caller.
        context.startActivity(launchIntent, options);
    }

    @Override
    public Intent resolveIntent(Context context, DeepLinkObject deepLinkObject, Intent givenIntent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(deepLinkObject, "deepLinkObject");
        // The chosen intent is modified in place. When the argument is null, the intent stored at
        // parse time is used.
        Intent intent = givenIntent != null ? givenIntent : deepLinkObject.intent;
        intent.setPackage("com.lanvavik.emo_launcher");
        boolean isFromActivity = context instanceof Activity;
        if (!isFromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Map<String, String> paramMap = deepLinkObject.params;
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A from parameter that is present but empty becomes unknown. Every other key is
            // copied as it is, including empty values.
            if (TextUtils.equals(key, "from") && TextUtils.isEmpty(value)) {
                value = "unknown";
            }
            intent.putExtra(key, value);
        }

        DeepLinkModule module = deepLinkObject.module;
        Intrinsics.checkExpressionValueIsNotNull(module, "deepLinkObject.module");
        String target = deepLinkObject.target;
        Intrinsics.checkExpressionValueIsNotNull(target, "deepLinkObject.target");

        // resolveDeepLink only creates objects whose route exists, so this lookup succeeds for
        // them. Otherwise it throws an NPE.
        DeepLinkRoute page = findPage(module, target);
        if (page == null) {
            Intrinsics.throwNpe();
        }
        Intent pageIntent = page.bindIntent(context, intent);
        Intrinsics.checkExpressionValueIsNotNull(pageIntent, "page!!.pack(context, intent1)");
        return pageIntent;
    }

    /**
     * Returns null when either the module or the target is unknown.
     */
    private final DeepLinkRoute findPage(DeepLinkModule module, String target) {
        if (sMap.containsKey(module)) {
            HashMap<String, DeepLinkRoute> targetMap = sMap.get(module);
            if (targetMap == null) {
                Intrinsics.throwNpe();
            }
            if (targetMap.containsKey(target)) {
                return targetMap.get(target);
            }
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
