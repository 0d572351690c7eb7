/*
 * Builds a vertical list of text rows from the shortcut registry, keeping only its
 * BatteryClockInfo items; each row's tap hands that item to the hosting Launcher to add. The list
 * stays empty until refresh is called, and each call rebuilds it from scratch.
 */
package com.bellara.project_xal.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellara.xallauncher.Launcher;

import launcher.guide.BatteryClockInfo;
import launcher.guide.ScreenUtils2;
import launcher.guide.ShortcutRegistry;

/**
 * The launcher's widgets panel: one row per built-in widget (the clock); tapping a row puts the
 * widget on the current page of the home screen.
 */
public class XalWidgetsContainerView extends LinearLayout {

    public XalWidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Lists the built-in widgets again.
     */
    public void refresh() {
        // Clears the previous rows so repeated calls do not duplicate them.
        removeAllViews();
        // 16 dp in pixels, used as every row's padding on all four sides.
        int padding = ScreenUtils2.dpToPx(getContext(), 16);
        for (Object item : ShortcutRegistry.getAllShortcuts(getContext())) {
            if (!(item instanceof BatteryClockInfo)) {
                continue;
            }
            final BatteryClockInfo widget = (BatteryClockInfo) item;
            TextView row = new TextView(getContext());
            row.setText(widget.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // The click casts the context to Launcher, so this view must be created with the
            // Launcher activity as its context; each row captures its own widget.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Launcher) getContext()).addWidget(widget);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
