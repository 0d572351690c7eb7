/*
 * Each touch event is fed to a GestureDetector, and only its fling callback acts.
 */
package launcher.guide;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellara.xallauncher.Folder;
import com.bellara.xallauncher.Launcher;

/**
 * Closes an open folder when it is flung downwards. It never consumes the touch, so taps and page
 * swipes still reach the folder's views.
 */
public class FolderTouchListener implements View.OnTouchListener {
    private final Folder folder;
    private final GestureDetector detector;

    public FolderTouchListener(Context context, Folder folder) {
        this.folder = folder;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityY means downward. Vertical speed must be more than twice
                // horizontal: velocityX 500 with velocityY 1200 closes the folder, but velocityY
                // 800 does not pass 1000.
                if (velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX) * 2) {
                    Context ctx = FolderTouchListener.this.folder.getContext();
                    // Closes the folder only when its context is a Launcher; any other context
                    // still returns true.
                    if (ctx instanceof Launcher) {
                        ((Launcher) ctx).closeFolder(FolderTouchListener.this.folder);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event, including the down event, must reach the detector for it to see a fling.
        // Returning false leaves the touch to the folder's views whatever onFling returned.
        detector.onTouchEvent(event);
        return false;
    }
}
