/*
 * Builds share intents for files and text and chooses which apps appear in the share dialog.
 * getShareTargets intersects the apps that accept a plain-text ACTION_SEND with a whitelist from
 * EmojiGuideConfig, while the file sharers wrap a file in a FileProvider content URI whose MIME
 * type comes from its extension. Every method that starts an activity adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity, as Android requires for starts from outside an activity.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ShareUtils {

    /**
     * Orders by ascending sortOrder: comparing 3 with 1 gives 2, so the order-1 target comes
     * first.
     */
    private static Comparator<ShareTarget> sortComparator = new Comparator<ShareTarget>() {
        @Override
        public int compare(ShareTarget lhs, ShareTarget rhs) {
            return compareSortOrder(lhs, rhs);
        }
        public int compareSortOrder(ShareTarget lhs, ShareTarget rhs) {
            return lhs.sortOrder - rhs.sortOrder;
        }
    };

    /**
     * The type comes from the extension alone: "abc.gif" gives "gif" and then "image/gif"; an
     * unknown extension gives a null type.
     */
    private static String getMimeType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void shareFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        // The authority must match a FileProvider declared in the manifest with this package name
        // plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        if (uri == null) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(getMimeType(uri));

        Intent pickIntent = Intent.createChooser(shareIntent, context.getString(EmojiResources.string.share_with));
        if (!(context instanceof Activity)) {
            pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The read grant lets the chosen app open the content URI.
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(pickIntent);
    }

    public static void shareFileToPackage(Context context, String filePath, String packageName) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        if (uri == null) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(getMimeType(uri));
        // setPackage limits the chooser to that one app's share activities.
        shareIntent.setPackage(packageName);
        Intent pickIntent = Intent.createChooser(shareIntent, context.getString(EmojiResources.string.share_with));
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(pickIntent);
    }

    /**
     * Probes with text/plain, so the list holds apps that accept text, even though the file shares
     * later send a file's own MIME type.
     */
    private static List<ResolveInfo> queryShareApps(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND, null);
        sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sharingIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = new ArrayList<>();
        try {
            resolveInfos = pm.queryIntentActivities(sharingIntent, 0);
        } catch (Throwable e) {
            // on failure the empty list is returned
        }
        return resolveInfos;
    }

    public static List<ShareTarget> getShareTargets(Context context) {
        List<ShareTarget> totalTargets = new ArrayList<>();
        List<ResolveInfo> resolveInfos = queryShareApps(context);
        List<ShareTarget> targets = new ArrayList<>();
        // Maps each allowed package name to its display order.
        Map<String, Integer> whitelist = EmojiGuideConfig.getInstance(context).getShareAppWhiteList();
        PackageManager pm = context.getPackageManager();
        if ((resolveInfos != null) && (resolveInfos.size() > 0) && (whitelist != null) && (whitelist.size() > 0)) {
            for (ResolveInfo r : resolveInfos) {
                String packageName = r.activityInfo.packageName;
                if (whitelist.containsKey(packageName)) {
                    ShareTarget target = new ShareTarget(pm, r, whitelist.get(packageName));
                    // One package can register several share activities; equality by package keeps
                    // only the first.
                    if (!totalTargets.contains(target)) {
                        totalTargets.add(target);
                    }
                }
            }
        }
        Collections.sort(totalTargets, sortComparator);
        // Keeps at most the 4 lowest-ordered targets.
        if (totalTargets.size() > 0) {
            for (ShareTarget t : totalTargets) {
                targets.add(t);
                if (targets.size() >= 4) {
                    break;
                }
            }
        }
        // The "more" entry has no package name, so shareTo sends it to the system chooser. It is
        // appended after sorting and so always comes last; its sortOrder is the whitelist size
        // plus 1, for example 7 for a whitelist of 6, so it ranks after every whitelisted app.
        ShareTarget moreApps = new ShareTarget();
        moreApps.label = "more";
        moreApps.icon = DrawableUtils.getDrawable(context, EmojiResources.drawable.lib_emoji_more_icon);
        if ((whitelist != null) && (whitelist.size() > 0)) {
            moreApps.sortOrder = whitelist.size() + 1;
        } else {
            moreApps.sortOrder = 1;
        }
        targets.add(moreApps);
        return targets;
    }

    /**
     * Shares a text through the system chooser with the given title.
     */
    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Failures to start the chooser, such as no matching activity, are swallowed.
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
        }
    }

    /**
     * Shares the text (with the title as subject) straight to the app of packageName; when that
     * app can't take it, falls back to the system chooser. The type says where the share comes
     * from and does not change what is sent.
     */
    public static void shareToApp(Context context, String packageName, String text, String title, Uri uri, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            shareText(context, title, text);
        }
    }

    /**
     * Opens an email app with the title as subject and the text as body.
     */
    public static void shareByEmail(Context context, String title, String text) {
        // The mailto: data limits the match to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
