/*
 * Subclasses supply the title string and the app list, and this base class turns the list into a
 * row of icon-over-label views. onViewCreated must run before any bind, because it looks up the
 * title and row views that onBindData writes into. onShow rebinds the item last passed to
 * onBindData, so before the first bind it hands loadApps a null item.
 */
package launcher.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;
import com.smartscreen.org.holder.SmartScreenBaseHolder;

import java.util.List;

/**
 * A smart screen card that shows a titled row of apps; a tap on an app opens it. The row is filled
 * again each time the card is bound or shown.
 */
public abstract class AppsCardHolder<T extends CardItem> extends SmartScreenBaseHolder<T> {
    private TextView titleView;
    private LinearLayout appsRow;
    private T item;

    public AppsCardHolder(Context context, ItemPageEventListener itemPageEventListener) {
        super(context, itemPageEventListener);
    }

    protected abstract int getTitleRes();

    protected abstract List<AppItemInfo> loadApps(T item);

    @Override
    public int getLayoutId() {
        return R.layout.smart_screen_apps_card;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        titleView = view.findViewById(R.id.smart_screen_card_title);
        appsRow = view.findViewById(R.id.smart_screen_card_apps);
        titleView.setText(getTitleRes());
    }

    @Override
    public void onShow(View scene) {
        super.onShow(scene);
        // Reuses the last bound item so the app list is reloaded on each show; the position is not
        // stored, so 0 is passed.
        onBindData(item, 0);
    }

    @Override
    public void onBindData(T item, int position) {
        this.item = item;
        // Clearing first keeps a rebind from appending a second copy of each app.
        appsRow.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final AppItemInfo app : loadApps(item)) {
            TextView appView = (TextView) inflater.inflate(R.layout.smart_screen_app_item, appsRow, false);
            appView.setText(app.getTitle());
            // Apps without their own bitmap get the cache's shared default icon.
            Bitmap icon = app.icon != null ? app.icon : AppInfoCache.getInstance().getDefaultIcon();
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.smart_screen_app_icon_size);
            Drawable drawable = new BitmapDrawable(getContext().getResources(), icon);
            // Bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws with whatever bounds the drawable already has; a square of the
            // dimension, for example 48 by 48 px, gives every icon the same size.
            drawable.setBounds(0, 0, size, size);
            appView.setCompoundDrawables(null, drawable, null, null);
            appView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(v.getContext(), app);
                }
            });
            appsRow.addView(appView);
        }
    }

    private static void openApp(Context context, AppItemInfo app) {
        if (app.intent == null) {
            return;
        }
        // Copies the intent so that adding the flag leaves the app's stored intent unchanged;
        // NEW_TASK lets the start work from a context that is not an activity.
        Intent intent = new Intent(app.intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app was removed since the card was bound.
        }
    }
}
