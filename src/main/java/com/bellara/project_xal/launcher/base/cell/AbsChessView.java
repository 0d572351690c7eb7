package com.bellara.project_xal.launcher.base.cell;

import android.content.Context;
import android.view.View;

/**
 * Base of the views that show one launcher item (app, shortcut, folder) in a cell.
 */
public abstract class AbsChessView extends View {

    public AbsChessView(Context context) {
        super(context);
    }
}
