/*
 * Routes key events on the view to the folder key-up handler, returning its result as whether the
 * event was consumed.
 */
package launcher.guide;

import android.view.KeyEvent;
import android.view.View;

public class FolderKeyUpListener implements View.OnKeyListener {
    public FolderKeyUpListener() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FolderKeyHandler.handleFolderKeyUp(v, keyCode, event);
    }
}
