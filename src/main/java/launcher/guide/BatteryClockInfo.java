/*
 * Describes a launcher gadget item whose layout is picked from its subtype, built through a
 * factory that copies a string-resource title, category, subtype and span into a fresh instance.
 */
package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;

public class BatteryClockInfo extends LauncherItem {
    public int category;

    public BatteryClockInfo() {
        itemType = 2000;
    }

    public int getLayoutResId() {
        // Only subtype -36 maps to a layout; any other subtype yields -1 rather than a layout id.
        switch (subType) {
            case -36:
                return R.layout.xal_gadget_battery_clock;
            default:
                return -1;
        }
    }

    public static BatteryClockInfo create(Context context, int gadgetType, int category,
                                     int spanX, int spanY, int type) {
        BatteryClockInfo item = new BatteryClockInfo();
        item.setTitle(BitmapUtils.trim((CharSequence) context.getString(gadgetType)));
        item.category = category;
        item.subType = type;
        item.spanX = spanX;
        item.spanY = spanY;
        // The minimum span is set equal to the requested span.
        item.minSpanX = spanX;
        item.minSpanY = spanY;
        return item;
    }
}
