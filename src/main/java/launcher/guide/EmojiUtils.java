/*
 * Static helpers for the emoji feature: the two built-in category tabs, folders under the app's
 * private files area, and feedback email. The folder getters create their folder on first use.
 * Both email helpers fill in a recipient plus a localized subject and body, then go through
 * sendEmail. sendEmail opens an app chooser or, when no app handles mailto, the no-email dialog.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

    /**
     * Returns the two fixed tabs, recent first and hottest second, each using one string for id,
     * package and name. parentId is set to the drawable resource for the selected tab icon.
     */
    public static List<EmojiCategory> getEmojiTabs() {
        List<EmojiCategory> list = new ArrayList<EmojiCategory>();
        EmojiCategory item = new EmojiCategory();
        item.emojiId = "recent_emoji";
        item.packageId = "recent_emoji";
        item.name = "recent_emoji";
        item.parentId = EmojiResources.Drawables.lib_emoji_recent_icon_select;
        list.add(item);
        item = new EmojiCategory();
        item.emojiId = "hottest_emoji";
        item.packageId = "hottest_emoji";
        item.parentId = EmojiResources.Drawables.lib_emoji_hottest_icon_select;
        item.name = "hottest_emoji";
        list.add(item);
        return list;
    }

    private static File getEmojiDir(Context context) {
        return new File(context.getFilesDir(), "emoji");
    }

    public static File getEmoticonDir(Context context) {
        // Resolves to files/emoji/emoticon, creating it and any missing parent folder.
        File emoticonDir = new File(getEmojiDir(context),
                "emoticon");
        if (!emoticonDir.exists()) {
            emoticonDir.mkdirs();
        }
        return emoticonDir;
    }

    public static File getEmoticonSubDir(Context context, String dirName) {
        File emoticonDir = new File(getEmojiDir(context),
                "emoticon");
        // dirName is appended as given, so a value containing separators yields a nested path.
        File subDir = new File(emoticonDir, dirName);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    public static File getDlsDir(Context context) {
        // Download folder files/emoji/dls, created on demand like the emoticon folder.
        File emoticonDir = new File(getEmojiDir(context),
                "dls");
        if (!emoticonDir.exists()) {
            emoticonDir.mkdirs();
        }
        return emoticonDir;
    }


    /**
     * 发邮件反馈
     */
    public final static void sendReportEmail(Context context) {
        String emailReceiver = "support@mail.example";
        String emailTitle =
                context.getString(EmojiResources.Strings.report_email_title);
        String emailContent =
                context.getString(EmojiResources.Strings.report_email_content);
        String chooserTitle = "";
        sendEmail(context, emailReceiver, emailTitle, emailContent,
                chooserTitle);
    }

    public final static void sendDesignerEmail(Context context) {
        String emailReceiver = "support@mail.example";
        String emailTitle =
                context.getString(EmojiResources.Strings.designer_email_title);
        String emailContent = context.getString(
                EmojiResources.Strings.designer_email_content);
        String chooserTitle = "";
        sendEmail(context, emailReceiver, emailTitle, emailContent,
                chooserTitle);
    }

    public static void sendEmail(Context context, String emailTo, String emailSubject,
            String emailText, String emailChooserTitle) {

        // ACTION_SENDTO matches only apps that handle a mailto URI, so a bare address gets the
        // prefix. An address already starting with mailto: is left unchanged.
        if (emailTo != null && !emailTo.startsWith("mailto:")) {
            emailTo = "mailto:" + emailTo;
        }

        // Any exception from parsing, querying or starting the activity is caught and dropped, so
        // callers never see a failure.
        try {
            Uri uri = Uri.parse(emailTo);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, emailText);
            // Querying first means a device with no matching app gets the dialog instead of a
            // failed startActivity.
            List<ResolveInfo> info = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (info != null && info.size() > 0) {
                Intent chooserIntent =
                        Intent.createChooser(intent, emailChooserTitle);
                if (chooserIntent != null) {
                    // The chooser is what gets started, so it needs NEW_TASK itself to launch from
                    // a non-Activity context.
                    chooserIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooserIntent);
                } else {
                    Toast.makeText(context,
                            context.getString(EmojiResources.Strings.no_email_client),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                NoEmailDialog.showNoEmailDialog(context);
            }
        } catch (Exception e) {
        }

    }
    
    public static String getTabTitle(EmojiCategory record) {
        // A non-empty tag wins over the name. An empty or null tag falls back to the name.
        if (TextUtils.isEmpty(record.tag)) {
            return record.name;
        }
        return record.tag;
    }
}
