package launcher.guide;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

/**
 * The one-time hint that icons can be dragged: shown a while after the workspace comes up, or
 * after a folder opens, over the target's anchor view. Each target's hint is shown once, which is
 * kept in the "l_guide_sp" preferences.
 */
public class DragHintHelper {

    /**
     * Where a hint goes: the anchor view's id, the text, and how long after schedule it shows.
     */
    public static class Target {
        public final int anchorId;
        final String key;
        final int textRes;
        final long delayMillis;

        Target(int anchorId, String key, int textRes, long delayMillis) {
            this.anchorId = anchorId;
            this.key = key;
            this.textRes = textRes;
            this.delayMillis = delayMillis;
        }
    }

    public static final Target WORKSPACE_TARGET = new Target(R.id.workspace,
            "sp_key_drag_hint_workspace_shown", R.string.drag_hint_workspace, 3000);
    public static final Target FOLDER_TARGET = new Target(R.id.folder_content,
            "sp_key_drag_hint_folder_shown", R.string.drag_hint_folder, 1000);

    private static final long SHOW_MILLIS = 3000;

    private View host;
    private View root;
    private int rootAnchorId;
    private PopupWindow popup;

    /**
     * The view the workspace hint is shown over.
     */
    public void attach(View host) {
        this.host = host;
    }

    /**
     * The view hierarchy in which anchorId is looked up when the hint shows (e.g. an open folder).
     */
    public void attachRoot(View root, int anchorId) {
        this.root = root;
        this.rootAnchorId = anchorId;
    }

    /**
     * Shows the target's hint after its delay, unless it was shown before.
     */
    public void schedule(Handler handler, final Target target) {
        if (handler == null || isShown(target)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(target);
            }
        }, target.delayMillis);
    }

    private boolean isShown(Target target) {
        return PrefUtils.getBoolean(AppContextHolder.getContext(), "l_guide_sp", target.key, false);
    }

    private View findAnchor(Target target) {
        if (root != null && rootAnchorId == target.anchorId) {
            return root.findViewById(target.anchorId);
        }
        if (host != null) {
            return host.getId() == target.anchorId ? host : host.findViewById(target.anchorId);
        }
        return null;
    }

    private void show(Target target) {
        View anchor = findAnchor(target);
        if (anchor == null || !anchor.isShown() || anchor.getWindowToken() == null || isShown(target)) {
            return;
        }
        PrefUtils.putBoolean(AppContextHolder.getContext(), "l_guide_sp", target.key, true);
        if (popup != null) {
            popup.dismiss();
        }
        TextView hint = (TextView) LayoutInflater.from(anchor.getContext()).inflate(R.layout.drag_hint_view, null);
        hint.setText(target.textRes);
        final PopupWindow window = new PopupWindow(hint,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        try {
            window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            return;
        }
        popup = window;
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
