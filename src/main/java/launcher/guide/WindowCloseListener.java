/*
 * Callback for closing a floating window; FloatWindowManager's implementation calls hide.
 */
package launcher.guide;

import android.content.Context;

public interface WindowCloseListener {

    void onWindowClose(Context context);
}
