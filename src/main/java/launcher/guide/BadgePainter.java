/*
 * Draws one corner badge for a launcher item as a link in a painter chain. A badge has two parts,
 * a background glyph (symbol) and a foreground string (text), and each is centred horizontally on
 * one of the view context's corner points. The constructor and bindViewContext both run
 * initLayout, which reads the context's shared text paint and places both parts relative to that
 * anchor. It then calls the subclass's updateText, which sets symbol, text and paints and may move
 * textY. drawNext lets the rest of the chain draw first, so this badge paints over the output of
 * later links.
 */
package launcher.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.project_xal.launcher.icon.IconView;

@SuppressWarnings("rawtypes")
public abstract class BadgePainter
        extends ChessPainterChain<LauncherItem, ChessViewContext, AbsChessView> {
    /**
     * Corner slot taken from the counter; it indexes ViewContext.cornerPoints, which holds five
     * points, so it must lie in 0..4.
     */
    protected final int index;
    protected String symbol;
    protected TextPaint symbolPaint;
    protected float symbolX;
    protected float symbolY;

    protected String text;
    protected TextPaint textPaint;
    protected int textX;
    protected int textY;
    protected int lineHeight;
    protected BadgeCounter item;
    protected Point anchor;

    // for debug
    protected Paint debugPaint;
    protected RectF symbolBounds;
    protected RectF textBounds;

    /**
     * onReset runs before initLayout, so a subclass can clear state before updateText fills it.
     * Both run before any subclass constructor body, so values a subclass sets there, such as
     * NewInstallBadgePainter's textX, override what initLayout computed.
     */
    protected BadgePainter(ChessViewContext viewContext, BadgeCounter item) {
        super(item.getType());
        index = item.getIndex();
        this.item = item;
        this.onReset();
        this.initLayout(viewContext);
    }

    @Override
    public void bindViewContext(ChessViewContext viewContext) {
        super.bindViewContext(viewContext);
        initLayout(viewContext);
    }

    private void initLayout(ChessViewContext viewContext) {
        textPaint = viewContext.textPaint;
        // Line height is 1.6 times the shared text size (20 px gives 32). It places the symbol,
        // and most subclasses also use it as the symbol's font size.
        lineHeight = (int) (1.6f * textPaint.getTextSize());
        anchor = viewContext.cornerPoints[this.index];
        // 将文字垂直居中
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Ascent is negative and descent positive. With ascent -15 and descent 5 the offset is 5,
        // so the glyph box spans anchor-10..anchor+10 and is centred on the anchor.
        int offsetY = -(fm.ascent + fm.descent) / 2;
        textX = anchor.x;
        textY = anchor.y + offsetY;

        symbolX = anchor.x;
        // The symbol baseline sits 0.45 line heights below the anchor; a line height of 32 gives
        // 14.4.
        symbolY = anchor.y + (lineHeight * 0.45f);

        // Subclasses may replace textPaint and textY here, so the debug bounds below are measured
        // only after this call.
        updateText(viewContext);

        if (IconView.DEBUG_DRAW) {
            if (!TextUtils.isEmpty(symbol)) {
                float symbolWidth = symbolPaint.measureText(symbol);
                Paint.FontMetricsInt sfm = symbolPaint.getFontMetricsInt();
                symbolBounds = new RectF(symbolX - symbolWidth / 2, symbolY + sfm.ascent,
                        symbolX + symbolWidth / 2, symbolY + sfm.descent);
            }

            updateTextBounds();
            debugPaint = new Paint();
            debugPaint.setColor(0xFF00FFFF);
            debugPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Bounds are rebuilt only for non-empty text; otherwise any earlier textBounds is kept.
     */
    protected void updateTextBounds() {
        if (!TextUtils.isEmpty(text)) {
            float contentWidth = textPaint.measureText(text);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            textBounds = new RectF(textX - contentWidth / 2, textY + fm.ascent,
                    textX + contentWidth / 2, textY + fm.descent);
        }
    }

    protected abstract void updateText(ChessViewContext viewContext);

    @Override
    public void drawNext(AbsChessView view, Canvas canvas, ChessViewContext viewContext, float alpha) {
        super.drawNext(view, canvas, viewContext, alpha);

        // Either part may be null, so a subclass can draw only a symbol or only text.
        if (symbol != null) {
            canvas.drawText(symbol, symbolX, symbolY, symbolPaint);
        }

        if (text != null) {
            canvas.drawText(text, textX, textY, textPaint);
        }

        if (IconView.DEBUG_DRAW) {
            debugPaint.setColor(0xFF00FFFF);
            if (symbolBounds != null) {
                canvas.drawRect(symbolBounds, debugPaint);
            }
            debugPaint.setColor(0xFF00FFFF);
            canvas.drawRect(textBounds, debugPaint);

            Point point = viewContext.cornerPoints[index];
            debugPaint.setColor(0xFFFFFF00);
            canvas.drawLine(textX - 50, point.y, textX + 50, point.y, debugPaint);
            canvas.drawLine(textX, point.y - 50, textX, point.y + 50, debugPaint);
        }
    }

    /**
     * Hook with no body that the constructor calls before layout.
     */
    public void onReset() {

    }
}
