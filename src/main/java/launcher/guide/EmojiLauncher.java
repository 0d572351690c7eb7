/*
 * Launches the emoji screen (EmojiActivity) with extras that describe where the request came from,
 * an optional hot emoji id, or a tab index. It also holds process-wide static settings: the
 * launcher and source package names, plus an open callback and a panel listener that other code
 * reads.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taldario.lib.emoji.EmojiActivity;

public class EmojiLauncher {

    /**
     * These are static and writable, so the last value set applies to the whole process.
     */
    public static String launcherPackage = "com.lanvavik.launcher";
    public static String sourcePackage;
    public static EmojiOpenCallback openCallback;
    public static EmojiPanelListener panelListener;

    public static void setLauncherPackage(String pn) {
        launcherPackage = pn;
    }

    public static void setSourcePackage(String pn) {
        sourcePackage = pn;
    }

    public static void openEmoji(Context context, int from) {
        // An empty object is passed, so a call with from == 1 sends an empty hot id.
        startEmojiActivity(context, "", from);
    }
    /**
     * 启动表情页面，from 为 1 时携带热门表情 id
     *
     * @param c
     */
    public static void startEmojiActivity(Context c, Object object, int from) {
        // Every failure is swallowed, so the caller gets no signal when the launch fails. With
        // from == 1, a non-String object throws ClassCastException, which is also swallowed.
        try {
            Intent intent = new Intent(c, EmojiActivity.class);
            if (from == 1) {
                String hotId = (String) object;
                intent.putExtra("emoji_hot_id", hotId);
            }
            intent.putExtra("emoji_from_type", from);
            // A context that is not an Activity can only start an activity in a new task.
            if (!(c instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * This method has no try/catch, unlike startEmojiActivity, so a failure to start the activity
     * propagates to the caller.
     */
    public static void openEmojiTab(Context context, int index) {
        Intent intent = new Intent(context, EmojiActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tab_index", index);
        context.startActivity(intent);
    }

    public static void setOpenCallback(EmojiOpenCallback openCallback) {
        EmojiLauncher.openCallback = openCallback;
    }

    public interface EmojiPanelListener {
        void onPanelOpened();

        void onPanelClosed();

        boolean onPanelToggled(boolean open);

        void onEmojiSelected();

        void onEmojiCancelled();

        void onEmojiSent();
    }

    public interface EmojiOpenCallback {
        void onEmojiResult(Context context, int resultCaode, Bundle extras);
    }

}
