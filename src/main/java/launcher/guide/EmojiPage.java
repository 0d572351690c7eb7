package launcher.guide;

import android.content.Intent;
import android.view.View;

/**
 * Contract for each emoji tab page. getView returns the view built in onCreateView.
 */
public interface EmojiPage {

    void onCreateView(Intent context);

    View getView();

    void onCategoryChanged(EmojiCategory category);

    void loadCategory(EmojiCategory category, boolean isRefresh);

    void refresh();

    void onHide();

    void onShow();

    void onPause();

    void onDestroy();
}
