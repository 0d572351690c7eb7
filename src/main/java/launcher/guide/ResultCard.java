/*
 * Contract through which BoosterResultToast drives each card: listener, binding, entry animation,
 * adding its view, shown, forwarded back, home and folder events, and detach.
 */
package launcher.guide;

import android.view.View;

public interface ResultCard {

    String getChildDataKey();

    int getChildType();

    int setListener(CardListener listener);

    View getCellView();

    int startEntryAnimation(long animDuration);

    int bindPosition(int position);

    int onShown();

    int onBackPressed();

    int onFolderClicked();

    int onFolderActionClicked();

    int onHomeClicked();

    int onDetached();
}
