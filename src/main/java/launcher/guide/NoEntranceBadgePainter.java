/*
 * No-entrance badge: a translucent black background glyph with a shadow, and a white foreground
 * string loaded from a string resource. The string and both paints are static and created once on
 * first use.
 */
package launcher.guide;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;

import com.lanvavik.emo_launcher.R;

public class NoEntranceBadgePainter extends BadgePainter {
    private static String noEntranceText;
    private static TextPaint badgePaint;
    private static TextPaint iconPaint;

    public NoEntranceBadgePainter(ChessViewContext styles, BadgeCounter item) {
        super(styles, item);
        // Loaded once and shared by all instances.
        if (noEntranceText == null) {
            noEntranceText = AppContextHolder.getResources().getString(R.string.ic_no_entrance_corner);
        }
    }

    @Override
    protected void updateText(ChessViewContext viewContext) {
        if (badgePaint == null) {
            Resources res = AppContextHolder.getResources();
            badgePaint = FontManager.createPaint(lineHeight);
            badgePaint.setColor(Color.BLACK);
            // setColor(BLACK) sets the alpha to opaque, so the alpha is lowered afterwards: 153 of
            // 255 is 60% opacity.
            badgePaint.setAlpha(153);
            int radius = res.getDimensionPixelSize(R.dimen.corner_badge_shadow_radius);
            badgePaint.setShadowLayer(radius, 0, radius,
                    res.getColor(R.color.xal_corner_badge_shadow));
            iconPaint = FontManager.createPaint(res.getDimensionPixelSize(R.dimen.corner_icon_size));
            iconPaint.setColor(Color.WHITE);
            iconPaint.clearShadowLayer();
        }

        symbolPaint = badgePaint;
        // The size comes from the shared context paint before the swap, so the baseline sits 0.8
        // of that size below the anchor; 20 gives 16.
        float textSize = textPaint.getTextSize();
        textPaint = iconPaint;
        textY = (int) (anchor.y + textSize * 0.8f);

        text = noEntranceText;
        symbol = "\ue900";
    }
}
