/*
 * Contract for a set-default guide prompt: the host asks shouldShow, then calls show, and for
 * dialog types gets the window from createDialog, passing a callback for show and dismiss events.
 */
package launcher.guide;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;

public interface GuidePrompt {
    // 可以在这个方法内写不同数的触发次数逻辑
    boolean shouldShow(boolean coveredByOthers, boolean onHomeResumed);

    void show(Context context);

    interface PromptCallback {
        void onGuideShown();

        void onGuideDismissed();
    }

    int TYPE_NOTIFICATION = 0;
    int TYPE_CUSTOM_DIALOG = 2;

    boolean isShown();

    int getType();

    Dialog createDialog(PromptCallback callback);

    Notification getNotification();

    boolean isDialog();
}
