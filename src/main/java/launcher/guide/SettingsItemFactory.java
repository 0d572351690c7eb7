package launcher.guide;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.widget.ListItem;

/**
 * Builds the rows of the settings screens and lays them out in groups inside a vertical container.
 * Sizes are given in dp.
 */
public class SettingsItemFactory {

    private static final int DIVIDER_COLOR = 0x1F000000;

    /**
     * A row with an icon, a title and a summary, each shown once set.
     */
    public static ListItem create(Context context) {
        return new ListItem(context);
    }

    public static ListItem newItem(Context context) {
        return create(context);
    }

    public static ListItem createItem(Context context) {
        return create(context);
    }

    public static ListItem createSummaryItem(Context context) {
        return create(context);
    }

    public static ListItem textItem(Context context) {
        return create(context);
    }

    /**
     * A row with a sub button (R.id.wx_list_item_sub_button) at its end.
     */
    public static ListItem createButtonItem(Context context) {
        return new ListItem(context, ListItem.TYPE_BUTTON);
    }

    public static ListItem checkBox(Context context) {
        return new ListItem(context, ListItem.TYPE_CHECKBOX);
    }

    public static ListItem switchItem(Context context) {
        return new ListItem(context, ListItem.TYPE_SWITCH);
    }

    /**
     * Adds the items as one group: topMarginDp of space above it, a line of dividerDp above and
     * below the group indented edgeIndentDp from the left, and a line of dividerDp between two
     * items indented innerIndentDp (past the icons). A dividerDp of 0 draws no lines.
     */
    public static void addItems(ViewGroup parent, float topMarginDp, float dividerDp,
                                int edgeIndentDp, int innerIndentDp, ListItem... items) {
        if (topMarginDp > 0) {
            addView(parent, new View(parent.getContext()), topMarginDp, 0);
        }
        addLine(parent, dividerDp, edgeIndentDp);
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                addLine(parent, dividerDp, innerIndentDp);
            }
            parent.addView(items[i], new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addLine(parent, dividerDp, edgeIndentDp);
    }

    /**
     * The items one after another without lines, topMarginDp below what is already there.
     */
    public static void addItems(ViewGroup parent, int topMarginDp, ListItem[] items) {
        addItems(parent, topMarginDp, 0, 0, 0, items);
    }

    public static void addGroup(ViewGroup parent, float topMarginDp, float dividerDp,
                                int edgeIndentDp, int innerIndentDp, ListItem... items) {
        addItems(parent, topMarginDp, dividerDp, edgeIndentDp, innerIndentDp, items);
    }

    public static void layout(ViewGroup parent, float topMarginDp, float dividerDp,
                              int edgeIndentDp, int innerIndentDp, ListItem... items) {
        addItems(parent, topMarginDp, dividerDp, edgeIndentDp, innerIndentDp, items);
    }

    /**
     * A full-width line of lineDp closing the rows above, then heightDp of empty space.
     */
    public static void addSpacer(ViewGroup parent, int heightDp, float lineDp) {
        addLine(parent, lineDp, 0);
        addView(parent, new View(parent.getContext()), heightDp, 0);
    }

    /**
     * A small bold category heading in the given colour; returned so the caller can hide it.
     */
    public static TextView addCategoryTitle(ViewGroup parent, int titleRes, int color) {
        TextView title = new TextView(parent.getContext());
        title.setText(titleRes);
        title.setTextColor(color);
        title.setTextSize(14);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(dp(parent, 16), dp(parent, 16), dp(parent, 16), dp(parent, 8));
        parent.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return title;
    }

    /**
     * A full-width band of heightDp in the given colour (0 leaves it transparent), put at index
     * among the parent's children; returned so the caller can hide it.
     */
    public static View addDivider(ViewGroup parent, int color, float heightDp, int index) {
        View divider = new View(parent.getContext());
        divider.setBackgroundColor(color);
        parent.addView(divider, Math.min(index, parent.getChildCount()), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dp(parent, heightDp))));
        return divider;
    }

    private static void addLine(ViewGroup parent, float heightDp, int indentDp) {
        if (heightDp <= 0) {
            return;
        }
        View line = new View(parent.getContext());
        line.setBackgroundColor(DIVIDER_COLOR);
        addView(parent, line, heightDp, indentDp);
    }

    private static void addView(ViewGroup parent, View view, float heightDp, int indentDp) {
        // Any height above 0 gets at least one pixel, so a 0.5dp line shows on low densities.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, dp(parent, heightDp)));
        params.leftMargin = dp(parent, indentDp);
        parent.addView(view, params);
    }

    private static int dp(ViewGroup parent, float dp) {
        return Math.round(dp * parent.getResources().getDisplayMetrics().density);
    }
}
