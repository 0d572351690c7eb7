package launcher.guide;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

/**
 * A shortcut on the home screen or in a folder: an app's launch intent or one of the launcher's
 * built-in entries (then itemType is the entry's negative allocation id), with its title and icon.
 */
@SuppressWarnings("rawtypes")
public class ComponentBadgeItem<TItemListener extends ChessItemListener>
        extends BadgeItem<BaseChessItem, TItemListener> {
    public Intent intent;
    /**
     * The icon as a resource of some package; null when the icon is a bitmap of its own.
     */
    public Intent.ShortcutIconResource iconResource;
    /**
     * True when the icon is a bitmap stored with the item rather than the app's own icon.
     */
    public boolean customIcon;
    public boolean usingFallbackIcon;
    public boolean lowResIcon;
    /**
     * The position inside a folder, counted row by row across the folder's pages.
     */
    public int rank;
    /**
     * The folder holding the item, or null on the workspace.
     */
    public FolderInfo folderInfo;
    private Bitmap icon;

    public ComponentBadgeItem() {
        itemType = 0;
        user = LauncherUser.myUserHandle();
    }

    public ComponentBadgeItem(CharSequence title, Intent intent) {
        this();
        setTitle(title);
        this.intent = intent;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        setDrawable(icon != null ? new BitmapDrawable(AppContextHolder.getResources(), icon) : null);
    }

    public ComponentName getComponentName() {
        return intent != null ? intent.getComponent() : null;
    }

    @Override
    void fillContentValues(Context context, ContentValues values) {
        super.fillContentValues(context, values);
        CharSequence title = getTitle();
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        values.put("rank", rank);
        if (iconResource != null) {
            values.put("iconPackage", iconResource.packageName);
            values.put("iconResource", iconResource.resourceName);
        }
        if (customIcon && icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
    }

    /**
     * The package the intent opens: its component's, else the package it is limited to, else null.
     */
    public static String getPackageName(Intent intent) {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component != null ? component.getPackageName() : intent.getPackage();
    }

    /**
     * A key that tells intents apart: the intent as a URI, with action, data, flags and component.
     */
    public static String getIntentKey(Intent intent) {
        return intent != null ? intent.toUri(0) : null;
    }

    /**
     * One of the launcher's built-in entries: it opens the entry's URI in the launcher's own
     * component for that allocation id.
     */
    public static ComponentBadgeItem create(Context context, int titleRes, int iconRes, String uri,
                                            int allocationId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(context.getPackageName(),
                AllocationIds.getComponentClassName(allocationId)));

        ComponentBadgeItem item = new ComponentBadgeItem(context.getString(titleRes), intent);
        item.itemType = allocationId;
        item.packageName = context.getPackageName();

        Resources res = context.getResources();
        Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
        iconResource.packageName = res.getResourcePackageName(iconRes);
        iconResource.resourceName = res.getResourceName(iconRes);
        item.iconResource = iconResource;
        item.setDrawable(context.getDrawable(iconRes));
        return item;
    }
}
