package launcher.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a header view above the items of a list whose adapter is a CommonAdapter.
 */
public class HeaderUtil {

    public static void attach(RecyclerView recyclerView, View header) {
        ((CommonAdapter) recyclerView.getAdapter()).addHeaderView(header);
    }
}
