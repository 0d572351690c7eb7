/*
 * Creates the cell view for a launcher item: itemType -35 gets the boost-style CleanChessView, and
 * any other item, or null, gets a plain ChessView.
 */
package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.base.cell.ChessView;

public class ChessViewFactory {


    public static ChessView createView(Context context) {
        return createView(context, null);
    }

    public static ChessView createView(Context context, ComponentBadgeItem item) {
        if (item != null && item.itemType == -35) {
            CleanChessView view = new CleanChessView(context);
            return view;
        }
        ChessView view = new ChessView(context);
        return view;
    }

}
