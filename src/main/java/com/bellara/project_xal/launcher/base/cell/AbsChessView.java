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

    public AbsChessView(Context context) {
        super(context);
    }
}
