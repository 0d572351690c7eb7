/*
 * Singly linked chain of painters, each tagged with a layer value. bindViewContext and drawNext
 * only forward along the chain, so a subclass override must call super to keep the later links
 * running.
 */
package launcher.guide;

import android.graphics.Canvas;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ChessPainterChain<
        TViewModel extends ViewModel,
        TViewContext extends ViewContext<TViewModel>, TIconView extends IconView2<TViewModel, TViewContext>> {
    // Stored by the constructor and not read in this class.
    private int layer;
    private ChessPainterChain<TViewModel, TViewContext, TIconView> next;

    protected ChessPainterChain(int layer) {
        this.layer = layer;
    }

    public void bindViewContext(TViewContext viewContext) {
        if (this.next != null) {
            this.next.bindViewContext(viewContext);
        }
    }

    // Appends at the tail by recursion: with A->B, calling A.setNext(C) gives A->B->C.
    public void setNext(ChessPainterChain<TViewModel, TViewContext, TIconView> next) {
        if (this.next != null) {
            this.next.setNext(next);
        } else {
            this.next = next;
        }
    }

    public void drawNext(TIconView iconView, Canvas canvas, TViewContext viewContext, float alpha) {
        if (this.next != null) {
            this.next.drawNext(iconView, canvas, viewContext, alpha);
        }
    }

}
