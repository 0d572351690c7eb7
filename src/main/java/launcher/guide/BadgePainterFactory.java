/*
 * Maps a badge counter's type code to the BadgePainter subclass that draws it. It returns null
 * when the counter reports itself invalid or when the type has no painter. Types 21 and 40 share
 * the unread painter. Type 50 is the only case that also receives the item, which the new-install
 * painter needs in order to read the item's text layout.
 */
package launcher.guide;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;

public class BadgePainterFactory {

    /**
     * Callers must handle a null result; an invalid counter returns null before its type is
     * considered.
     */
    public static ChessPainterChain<LauncherItem, ChessViewContext, AbsChessView> createPainter(AbsChessView view, LauncherItem polymer, BadgeCounter item) {
        int type = item.getType();
        ChessViewContext viewContext = view.getViewContext();
        if (!item.isValid()) {
            return null;
        }
        ChessPainterChain<LauncherItem, ChessViewContext, AbsChessView> chain;
        switch (type) {
            case 50:
                chain = new NewInstallBadgePainter(viewContext, polymer, item);
                break;
            case 21:
            case 40:
                chain = new UnreadBadgePainter(viewContext, item);
                break;
            case 41:
                chain = new DownloadBadgePainter(viewContext, item);
                break;
            case 20:
                chain = new CountBadgePainter(viewContext, item);
                break;
            case 42:
                chain = new NoEntranceBadgePainter(viewContext, item);
                break;
            default:
                chain = null;
                break;
        }

        return chain;
    }
}
