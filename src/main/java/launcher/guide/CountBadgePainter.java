/*
 * Count badge: the text is the decimal count, and the background glyph is picked by how many
 * characters the count has. The background paint is static, created once on first use and shared
 * by all count badges.
 */
package launcher.guide;

import android.content.res.Resources;
import android.text.TextPaint;

import com.lanvavik.emo_launcher.R;

public class CountBadgePainter extends BadgePainter {
    private static TextPaint badgePaint;

    public CountBadgePainter(ChessViewContext viewContext, BadgeCounter item) {
        super(viewContext, item);
    }

    @Override
    protected void updateText(ChessViewContext viewContext) {
        // Count 7 gives "7", length 1, the first glyph; 42 gives the second; 100 or more gives the
        // third.
        text = String.valueOf(item.getCount());
        int length = text.length();
        switch (length) {
            case 0:
            case 1:
                symbol = "\ue900";
                break;
            case 2:
                symbol = "\ue901";
                break;
            default:
                symbol = "\ue902";
                break;
        }

        // Built with the lineHeight of the first painter that gets here; later painters reuse it
        // whatever their own text size.
        if (badgePaint == null) {
            badgePaint = FontManager.createPaint(lineHeight);
            Resources res = AppContextHolder.getResources();
            badgePaint.setColor(res.getColor(R.color.launcher_unread_badge));
            int radius = res.getDimensionPixelSize(R.dimen.corner_badge_shadow_radius);
            badgePaint.setShadowLayer(radius, 0, radius,
                    res.getColor(R.color.xal_corner_badge_shadow));
        }
        // Only the symbol paint is replaced; the text keeps the context's shared text paint.
        symbolPaint = badgePaint;
    }
}
