/*
 * Forwards each key event on the view to the shared folder key handler and returns whether it
 * consumed it.
 */
package launcher.guide;

import android.view.KeyEvent;
import android.view.View;

public class FolderKeyListener implements View.OnKeyListener {
    public FolderKeyListener() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FolderKeyHandler.handleFolderKey(v, keyCode, event);
    }
}
