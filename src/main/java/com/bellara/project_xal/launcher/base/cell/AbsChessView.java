package com.bellara.project_xal.launcher.base.cell;

import android.content.Context;

import com.bellara.project_xal.launcher.icon.IconView;

import launcher.guide.ChessViewContext;
import launcher.guide.LauncherItem;

/**
 * Base of the views that show one launcher item (app, shortcut, folder) in a cell.
 */
@SuppressWarnings("rawtypes")
public abstract class AbsChessView extends IconView<LauncherItem, ChessViewContext> {
    private boolean textVisible = true;

    public AbsChessView(Context context) {
        super(context);
    }

    /**
     * Whether the item's label is drawn (the dock shows icons only).
     */
    public void setTextVisibility(boolean visible) {
        if (textVisible != visible) {
            textVisible = visible;
            invalidate();
        }
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    /**
     * Drops what the view drew before, so that the next frame is drawn with the current paints.
     */
    public void clearCache() {
        destroyDrawingCache();
        invalidate();
    }
}
