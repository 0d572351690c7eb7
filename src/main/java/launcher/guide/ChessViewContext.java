/*
 * Layout context for a launcher cell with two bounds styles, normal and pressed, one of which is
 * the active config. Switching or replacing bounds recomputes cornerPoints from config, and badge
 * painters use those points as anchors by index. For items that carry a type-50 counter, it also
 * changes padding and maximum height so the first line of the item's text layout is centred.
 * typeId is the key under which that layout is looked up.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;

import java.util.List;

public class ChessViewContext extends BaseViewContext<LauncherItem> {
    public final int typeId;
    /**
     * Indices 0-3 are top-left, top-right, bottom-left and bottom-right, inset from the config
     * rectangle; the values are zero until updatePoints runs.
     */
    public final Point[] cornerPoints = new Point[]{
            new Point(), new Point(),
            new Point(), new Point(),
            new Point()
    };
    public int topInset;
    public int leftInset;
    public int rightInset;
    public int alpha = 255;
    public ViewStyle normalBounds;
    public ViewStyle pressedBounds;

    public ChessViewContext(int typeId, ViewStyle pressedBounds, ViewStyle normalBounds) {
        // The pressed style becomes the initial config when present, otherwise the normal one.
        super(pressedBounds == null ? normalBounds : pressedBounds);
        this.typeId = typeId;
        this.normalBounds = normalBounds;
        this.pressedBounds = pressedBounds;
    }

    @Override
    public int getDefaultSize() {
        return typeId;
    }


    public void applyText(Context context, LauncherItem item, CharSequence text) {
        TextRenderer.layoutText(this, item, text, getTextPaint(item).getColor());
    }

    public void selectState(int state) {
        // Any state other than 1 selects the normal bounds. The chosen bounds must be non-null,
        // since updatePoints reads config fields; hasBounds checks this.
        this.config = state == 1 ? pressedBounds : normalBounds;
        updatePoints();
    }

    public boolean hasBounds(int state) {
        return (state == 1 ? pressedBounds : normalBounds) != null;
    }

    public void setBounds(int state, ViewStyle bounds) {
        if (state == 1) {
            this.pressedBounds = bounds;
        } else {
            this.normalBounds = bounds;
        }

        // Points come from config, not from the argument, so setting the inactive state's bounds
        // moves nothing until selectState picks it. bounds must be non-null because of refresh.
        updatePoints();
        bounds.refresh();
    }

    public void updatePoints() {
        Point point = cornerPoints[0];
        // Width 100 and height 80 give rate 15 and rateH 12. With left 10 and top 20: point0
        // (25,32), point1 (95,32), point2 (25,88), point3 (95,88).
        int rate = (int) (config.width * (float) 0.15);
        int rateH = (int) (config.height * (float) 0.15);

        point.x = config.left + rate;
        point.y = config.top + rateH;

        point = cornerPoints[1];
        point.x = config.left + config.width - rate;
        point.y = config.top + rateH;

        point = cornerPoints[2];
        point.x = config.left + rate;
        point.y = config.top + config.height - rateH;

        point = cornerPoints[3];
        point.x = config.left + config.width - rate;
        point.y = config.top + config.height - rateH;

        // Point 4 is offset beyond config.right and config.bottom rather than inside the
        // rectangle.
        point = cornerPoints[4];
        point.x = config.right + rate;
        point.y = config.bottom + rateH;
    }

    @Override
    public int getPadding(LauncherItem polymer) {
        int padding = super.getPadding(polymer);

        // Only the first type-50 counter matters; the method returns as soon as it finds one.
        List<BadgeCounter> counters = polymer.getCounters();
        if (counters != null) {
            for (int i = 0; i < counters.size(); i++) {
                BadgeCounter badgeItem = counters.get(i);
                if (badgeItem.getType() == 50) {
                    int inset = leftInset + rightInset + topInset;
                    int width = getOffsetY(polymer);
                    // offsetY 120 with insets totalling 30 gives 90; the result never drops below
                    // 0.
                    return Math.max(0, width - inset);
                }
            }
        }
        return padding;
    }

    @Override
    public int getMaxHeight(LauncherItem polymer) {
        int w = super.getMaxHeight(polymer);

        List<BadgeCounter> counters = polymer.getCounters();
        if (counters != null) {
            for (int i = 0; i < counters.size(); i++) {
                BadgeCounter badgeItem = counters.get(i);
                if (badgeItem.getType() == 50) {
                    // The layout is looked up under typeId (getDefaultSize). If it is absent, the
                    // base height is kept.
                    int offset = getOffsetY(polymer);
                    Layout layout = polymer.getLayout(getDefaultSize());
                    if (layout != null) {
                        float width = layout.getLineWidth(0);
                        int inset = leftInset + rightInset;
                        // offset 120, line width 60, left and right insets 10 each and topInset 8:
                        // (120-80)/2=20, max(8,20)=20, plus 20 gives 40, minus a lineLeft of 0
                        // gives 40.
                        w = (int) (Math.max(topInset, (offset - (width + inset)) / 2.0F) + inset - layout.getLineLeft(0));
                    }
                    break;
                }
            }
        }

        return w;
    }

}
