package launcher.guide;

import android.view.View;

import com.bellara.project_xal.launcher.base.cell.ChessView;

/**
 * Where the icon sits in a dragged item's view: the view is one cell wide, the icon is centred in
 * it and starts iconTop from its top. The item argument names the item asked about; one view's
 * bounds answer for its own item, so null asks about that item.
 */
public class ViewBounds {
    private final int iconWidth;
    private final int iconHeight;
    private final int cellWidth;
    private final int iconTop;

    /**
     * The bounds of the icon as the view draws it.
     */
    public ViewBounds(View view) {
        ChessViewContext context = view instanceof ChessView ? ((ChessView) view).getViewContext() : null;
        if (context != null && context.config != null && context.config.width > 0) {
            iconWidth = context.config.width;
            iconHeight = context.config.height;
            cellWidth = view.getWidth() > 0 ? view.getWidth() : context.config.containerSize;
            iconTop = context.config.top;
        } else {
            cellWidth = view.getWidth();
            iconWidth = Math.min(view.getWidth(), view.getHeight());
            iconHeight = iconWidth;
            iconTop = 0;
        }
    }

    public int getIconWidth(LauncherItem item) {
        return iconWidth;
    }

    public int getIconHeight(LauncherItem item) {
        return iconHeight;
    }

    public int getCellWidth(LauncherItem item) {
        return cellWidth;
    }

    public int getIconTop(LauncherItem item) {
        return iconTop;
    }
}
