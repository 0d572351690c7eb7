/*
 * Builds a vertical white list of text rows, one per PopupMenuItem, wraps it in a focusable
 * PopupWindow of the caller's window type, and shows it under the anchor. show and dismiss each
 * check the current state, so repeated calls do nothing.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down menu below an anchor, shown in a window of the given type so that it can open over
 * an overlay. A click on an entry closes the menu and reports the entry's id.
 */
public class PopupMenuWindow {
    private final PopupWindow popup;
    private final View anchor;

    public PopupMenuWindow(Context context, View anchor, List<PopupMenuItem> items,
                           final OnPopupItemClickListener listener, int windowType) {
        this.anchor = anchor;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 16dp on every side of each row, converted to pixels for this screen.
        int padding = ScreenUtils2.dpToPx(context, 16.0f);
        for (final PopupMenuItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.textRes);
            view.setTextColor(0xFF333333);
            view.setTextSize(16);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(padding, padding, padding, padding);
            // An iconRes of 0 means no icon; otherwise the icon is drawn left of the text at its
            // own size.
            if (item.iconRes != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, so anything the listener opens
                    // does not appear with this menu still on screen.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(item.itemId);
                    }
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a touch outside the menu
        // close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setWindowLayoutType(windowType);
    }

    public void show() {
        // Without a window token the anchor is not attached to a window, and showing against it
        // would fail, so the call is skipped.
        if (!popup.isShowing() && anchor != null && anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
