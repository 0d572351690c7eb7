package launcher.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard comes up or goes away, judged from how much of the
 * screen's root view stays visible: less than 80% means the keyboard covers the rest.
 */
public class LayoutVisibilityHelper {

    public interface Listener {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    public static void register(Activity activity, final Listener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean shown = height > 0 && visible.height() < height * 0.8f;
                if (shown != keyboardVisible) {
                    keyboardVisible = shown;
                    listener.onVisibilityChanged(shown);
                }
            }
        });
    }
}
