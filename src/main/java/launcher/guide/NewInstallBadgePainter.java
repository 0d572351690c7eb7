/*
 * New-install mark drawn as a single glyph. Its paint is cached per view context, with a text size
 * equal to leftInset, a resource colour and the context's alpha. The constructor then moves textX
 * so the mark is centred beside the first line of the item's text layout. It uses the same spacing
 * formula as ChessViewContext.getMaxHeight.
 */
package launcher.guide;

import android.text.Layout;
import android.text.TextPaint;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.icon.IconView;

import java.util.HashMap;

public class NewInstallBadgePainter extends BadgePainter {
    /**
     * Static map holding one paint per view context key, shared by every new-install painter that
     * uses that context.
     */
    private static HashMap<ChessViewContext, TextPaint> paintCache = new HashMap<>();

    public NewInstallBadgePainter(ChessViewContext viewContext, LauncherItem polymer, BadgeCounter item) {
        super(viewContext, item);
        Layout layout = polymer.getLayout(viewContext.getDefaultSize());
        // Without a layout, textX keeps the anchor x set by initLayout.
        if (layout == null) {
            return;
        }

        float width = layout.getLineWidth(0);
        // 居中显示
        int inset = viewContext.leftInset + viewContext.rightInset;
        // leftInset 10, rightInset 10, topInset 8, offsetY 120 and line width 60 give 5 + max(8,
        // (120-80)/2) = 5 + 20 = 25.
        textX = viewContext.leftInset / 2
                + (int) Math.max(viewContext.topInset, (viewContext.getOffsetY(polymer) - (inset + width)) / 2.0F);
        // textX changed after initLayout measured the bounds, so they are measured again.
        if (IconView.DEBUG_DRAW) {
            updateTextBounds();
        }
    }

    @Override
    protected void updateText(ChessViewContext viewContext) {
        TextPaint paint = paintCache.get(viewContext);
        if (paint == null) {
            int textSize = viewContext.leftInset;
            paint = FontManager.createPaint(textSize);
            paint.setColor(AppContextHolder.getResources().getColor(R.color.xal_corner_new_install));
            paintCache.put(viewContext, paint);
        }

        // The paint is shared per context, so its alpha is refreshed from the context on every
        // update.
        paint.setAlpha(viewContext.alpha);
        textPaint = paint;
        float textSize = textPaint.getTextSize();
        // The offset is 0.45 of this paint's size: a leftInset of 10 gives 4.5, truncated with the
        // anchor to an int.
        textY = (int) (anchor.y + textSize * 0.45f);
        text = "\ue900";
    }
}
