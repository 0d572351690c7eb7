package launcher.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * The bubble over the video wallpaper icon on the workspace that invites the user to tap it. It
 * is shown once (kept in the "l_guide_sp" preferences), for a few seconds or until tapped.
 */
public class DeleteTargetGuide {
    private static final String KEY_SHOWN = "sp_key_video_wallpaper_icon_guide_shown";
    private static final long SHOW_MILLIS = 4000;

    /**
     * page is the workspace page the icon is shown on; it goes into the show event.
     */
    public static void show(Activity activity, View target, int page) {
        if (activity == null || target == null || activity.isFinishing()) {
            return;
        }
        if (PrefUtils.getBoolean(activity, "l_guide_sp", KEY_SHOWN, false)) {
            return;
        }
        if (!target.isShown() || target.getWindowToken() == null) {
            return;
        }
        TextView bubble = (TextView) LayoutInflater.from(activity).inflate(R.layout.drag_hint_view, null);
        bubble.setText(R.string.video_wallpaper_icon_guide);
        final PopupWindow window = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        try {
            // Above the icon, centred on it.
            window.showAsDropDown(target, (target.getWidth() - bubble.getMeasuredWidth()) / 2,
                    -(target.getHeight() + bubble.getMeasuredHeight()));
        } catch (Exception e) {
            return;
        }
        PrefUtils.putBoolean(activity, "l_guide_sp", KEY_SHOWN, true);
        ReportEventBuilder.forShow("video_wallpaper_icon_guide").setFrom(String.valueOf(page)).send();
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
