package launcher.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvavik.emo_launcher.R;

/**
 * The card on the home screen that introduces video wallpapers and offers to put their icon on
 * the workspace. It is laid over the launcher's window while the launcher has no such icon;
 * "add" asks the callback to add the icon, both buttons take the card away.
 */
public class GuideViewManager {
    private static GuideViewManager instance;

    private View guideView;
    private Callback callback;

    public interface Callback {
        void addDeleteTargetIcon();
    }

    public static synchronized GuideViewManager getInstance() {
        if (instance == null) {
            instance = new GuideViewManager();
        }
        return instance;
    }

    /**
     * Lays the card over root (the activity's decor view); it stays until a button is tapped.
     */
    public void attach(Activity activity, ViewGroup root) {
        detach();
        View view = LayoutInflater.from(activity).inflate(R.layout.video_wallpaper_entry_guide, root, false);
        view.findViewById(R.id.video_wallpaper_guide_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback target = callback;
                detach();
                if (target != null) {
                    target.addDeleteTargetIcon();
                }
                ReportEventBuilder.forClick("video_wallpaper_entry_guide").setAction("add").send();
            }
        });
        view.findViewById(R.id.video_wallpaper_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detach();
                ReportEventBuilder.forClick("video_wallpaper_entry_guide").setAction("close").send();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(view, params);
        guideView = view;
        ReportEventBuilder.forShow("video_wallpaper_entry_guide").send();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null;
    }

    /**
     * Hides the card while the workspace is scrolled or locked, and shows it again after.
     */
    public void setGuideVisible(boolean visible) {
        if (guideView != null) {
            guideView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void detach() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
        callback = null;
    }
}
