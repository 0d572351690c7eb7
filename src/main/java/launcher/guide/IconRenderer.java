/*
 * Draws an icon view in two calls: prepare with a view context, then draw onto a canvas with a
 * float progress.
 */
package launcher.guide;

import android.graphics.Canvas;

public interface IconRenderer<TViewModel extends ViewModel,
        TViewContext extends ViewContext<TViewModel>,
        TIconView extends IconView2<TViewModel, TViewContext>> {

    void prepare(TViewContext context);

    void draw(TIconView iconView, Canvas canvas, TViewContext viewContext, float progress);
}
