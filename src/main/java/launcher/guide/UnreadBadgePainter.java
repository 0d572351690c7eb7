/*
 * Unread badge: the background glyph and colour match the count badge, but the foreground is a
 * fixed icon glyph in the corner-text colour instead of a number. Both paints are static, created
 * once on first use, and separate from the count badge's paints.
 */
package launcher.guide;

import android.content.res.Resources;
import android.text.TextPaint;

import com.lanvavik.emo_launcher.R;

public class UnreadBadgePainter extends BadgePainter {
    private static TextPaint badgePaint;
    private static TextPaint iconPaint;

    public UnreadBadgePainter(ChessViewContext viewContext, BadgeCounter item) {
        super(viewContext, item);
    }

    @Override
    protected void updateText(ChessViewContext viewContext) {
        // Both paints are built together; checking only badgePaint is enough.
        if (badgePaint == null) {
            badgePaint = FontManager.createPaint(lineHeight);
            Resources res = AppContextHolder.getResources();
            badgePaint.setColor(res.getColor(R.color.launcher_unread_badge));
            int radius = res.getDimensionPixelSize(R.dimen.corner_badge_shadow_radius);
            badgePaint.setShadowLayer(radius, 0, radius,
                    res.getColor(R.color.xal_corner_badge_shadow));
            iconPaint = FontManager.createPaint(res.getDimensionPixelSize(R.dimen.corner_icon_size));
            iconPaint.setColor(res.getColor(R.color.corner_text));
            iconPaint.clearShadowLayer();
        }

        symbolPaint = badgePaint;
        // Read before textPaint is replaced so the offset follows the shared text size: 20 puts
        // the baseline 16 below the anchor.
        float textSize = textPaint.getTextSize();
        textPaint = iconPaint;
        textY = (int) (anchor.y + textSize * 0.8f);
        text = "\ue93d";
        symbol = "\ue900";
    }
}
