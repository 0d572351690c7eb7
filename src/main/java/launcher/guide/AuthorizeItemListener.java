package launcher.guide;

import android.view.View;

/**
 * Receives row taps from the adapter, split by whether the tapped item was selected when it was
 * tapped.
 */
public interface AuthorizeItemListener {
    /**
     * 权限选项选中回调
     */
    void onAuthorizeItemSelected(View view, int pos, AuthorizeItem item);

    /**
     * 权限选项取消选中回调
     */
    void onAuthorizeItemDeselected(View view, int pos, AuthorizeItem item);
}
