/*
 * Public entry points for opening deep links. Each call parses the intent, and when a handler
 * accepts it, that handler launches or builds the target intent. Otherwise openUri and openIntent
 * start the intent directly. They first restrict it to the launcher's own package, then resolve it
 * against any app.
 */
package launcher.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class DeepLinkRouter {
    private static final DeepLinkParser parser = new DeepLinkParser();

    public static boolean openUri(Context context, Uri uri, Bundle options) {
        Intent intent = buildViewIntent(context, uri);
        // Handler dispatch is tried first. The direct start runs only when parsing finds no match.
        return dispatchToHandler(context, intent, options) || startLauncherIntent(context, intent, options);
    }

    public static boolean openIntent(Context context, Intent intent, Bundle options) {
        // Because && binds tighter than ||, an intent without data skips parsing and goes straight
        // to the direct start.
        return intent.getData() != null && dispatchToHandler(context, intent, options) || startLauncherIntent(context, intent, options);
    }

    public static boolean hasDeepLinkHandler(Context context, Intent intent) {
        // A match is dispatched here too, so a true result also means the handler has already
        // started its activity.
        return intent.getData() != null && dispatchToHandler(context, intent, null);
    }

    public static Intent buildDeepLinkIntent(Context context, Uri uri) {
        Intent intent = buildViewIntent(context, uri);
        return resolveHandlerIntent(context, intent);
    }

    public static Intent resolveIntent(Context context, Intent intent) {
        // Returns null for an intent without data or one that no handler accepts.
        return intent.getData() != null ? resolveHandlerIntent(context, intent) : null;
    }

    private static boolean dispatchToHandler(Context context, Intent intent, Bundle options) {
        DeepLinkObject deepLinkObject = parser.parseDeepLink(context, intent);
        if (deepLinkObject != null) {
            deepLinkObject.dispatch(context, intent, options);
            return true;
        } else {
            return false;
        }
    }

    private static Intent resolveHandlerIntent(Context context, Intent intent) {
        DeepLinkObject deepLinkObject = parser.parseDeepLink(context, intent);
        return deepLinkObject != null ? deepLinkObject.buildIntent(context, intent) : null;
    }

    private static Intent buildViewIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    private static boolean startLauncherIntent(Context context, Intent intent, Bundle options) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(intent);
        boolean isFromActivity = context instanceof Activity;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!isFromActivity) {
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The first attempt pins the copy to the launcher's own package, so one of its activities
        // is preferred.
        launcherIntent.setPackage("com.lanvavik.emo_launcher");
        ComponentName launcherActivity = launcherIntent.resolveActivity(packageManager);
        if (launcherActivity != null) {
            launcherIntent.setComponent(launcherActivity);
            context.startActivity(launcherIntent);
            return true;
        }

        // A fresh copy of the original intent, so the package restriction from the first attempt
        // does not carry over.
        Intent anyAppIntent = new Intent(intent);
        if (!isFromActivity) {
            anyAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ComponentName activity = anyAppIntent.resolveActivity(packageManager);
        if (activity != null) {
            anyAppIntent.setComponent(activity);
            context.startActivity(anyAppIntent, options);
            return true;
        }
        // Reached only when no activity resolves at all, so nothing was started.
        return false;
    }
}
