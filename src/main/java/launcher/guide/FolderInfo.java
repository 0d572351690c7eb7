/*
 * Models a folder item that holds badge items, relays membership and title changes to its
 * registered listeners, and writes its title and option bits into content values for storage.
 * Adding or removing an item updates the item's back-reference, fires the matching listener
 * callback, broadcasts a generic change event, then asks the model's folder tracker to track this
 * folder when a launcher holder exists. The displayed title is resolved lazily from the raw title,
 * which can be a string-resource or category reference, and cached until setTitle clears it.
 */
package launcher.guide;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.lanvavik.emo_launcher.R;
import com.bellara.xallauncher.LauncherModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represents a folder containing shortcuts or apps.
 */
public class FolderInfo extends LauncherItem<ComponentBadgeItem, FolderInfo.FolderListener> {

    /**
     * Resolved form of the raw title; null means getTitle must recompute it on its next call.
     */
    private String cachedTitle;
    /**
     * Bit set tested by hasOption and changed by setOption.
     */
    public int options;
    public boolean expanded;


    public FolderInfo() {
        itemType = 2;
        // A new folder belongs to the current user and starts with an empty item list.
        user = LauncherUser.myUserHandle();
        contents = new ArrayList<>();
        sortOrder = -200;
    }

    private void registerObserver() {
        LauncherHolder launcherHolder = LauncherHolder.getInstance();
        if (launcherHolder != null) {
            launcherHolder.getModel().getFolderTracker().track(this);
        }
    }

    public void addItem(ComponentBadgeItem item) {
        addItem(item, 0);
    }

    /**
     * Add an item to this folder.
     */
    public void addItem(ComponentBadgeItem item, int index) {
        contents.add(item);
        item.folderInfo = this;
        // An index of -1 only attaches the item: no listener callbacks, change event or tracker
        // registration happen. The one-argument overload passes 0, so it always notifies.
        if (-1 != index) {
            ArrayList<FolderListener> listeners = getListeners();
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).onItemAdded(item, index);
            }
            // Event code 1 follows additions and code 2 follows removals, sent to every listener's
            // onItemChanged.
            notifyChanged(1);
            registerObserver();
        }
    }

    /**
     * Remove an item from this folder.
     */
    public void removeItem(ComponentBadgeItem item) {
        contents.remove(item);
        item.folderInfo = null;
        ArrayList<FolderListener> listeners = getListeners();
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onItemRemoved(item);
        }
        notifyChanged(2);
        registerObserver();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Clearing the cache makes the next getTitle re-resolve the new raw title.
        cachedTitle = null;
        ArrayList<FolderListener> listeners = getListeners();
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        if (null == cachedTitle) {
            CharSequence title = super.getTitle();
            // A null raw title caches an empty string, so later calls do not try to resolve it
            // again.
            cachedTitle = null == title ? "" : resolveTitle(AppContextHolder.getContext(), title);
        }
        return cachedTitle;
    }

    private static String resolveTitle(Context context, CharSequence title) {
        String text = null == title ? "" : title.toString();

        if (!TextUtils.isEmpty(text)) {
            // Only titles starting with this app's package name plus ":string/" or ":provider/"
            // are rewritten; any other text is returned unchanged.
            if (text.startsWith(context.getPackageName() + ":string/")) {
                Resources resources = context.getResources();
                // getIdentifier with null type and package parses the full "package:type/name"
                // form; 0 means not found, and the raw text is kept.
                int strId = resources.getIdentifier(text, null, null);
                if (strId > 0) {
                    try {
                        text = resources.getString(strId);
                    } catch (Exception e) {

                    }
                }
            } else if (text.startsWith(context.getPackageName() + ":provider/")) {
                String providerContent = context.getPackageName() + ":provider/";
                // Example: "<package>:provider/3" yields "3" and the label at index 3 of the
                // category array; a non-numeric or negative suffix leaves the raw text.
                String catStr = text.substring(providerContent.length()).trim();
                int cat = -1;
                try {
                    cat = Integer.parseInt(catStr);
                } catch (Exception e) {
                }
                if (cat >= 0) {
                    text = getCategoryLabel(context, cat);
                }
            }
        }

        return text;
    }

    public static String getCategoryLabel(Context context, int cat) {
        // The typed array is recycled right after the single lookup.
        TypedArray array = context.getResources().obtainTypedArray(R.array.category_label);
        String title = array.getString(cat);
        array.recycle();
        return title;
    }

    @Override
    void fillContentValues(Context context, ContentValues values) {
        super.fillContentValues(context, values);
        // Stores the raw title, not the resolved one, so references are kept and resolved again
        // when read.
        CharSequence title = super.getTitle();
        values.put("title", title != null ? title.toString() : "");
        values.put("options", options);
    }

    private void notifyChanged(int event) {
        ArrayList<FolderListener> listeners = getListeners();

        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onItemChanged(this, event, null);
        }
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        refreshState();
    }

    @Override
    public String toString() {
        return "FolderInfo(id=" + id + " type=" + itemType + " title=" + getTitle()
                + " container=" + container
                + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + " dropPos=" + Arrays.toString(dropPos) + ")";
    }

    public boolean hasOption(int option) {
        // True when any bit of the given mask is set.
        return (options & option) != 0;
    }

    public void setOption(int option, boolean isEnabled, Context context) {
        int oldOptions = options;
        if (isEnabled) {
            options |= option;
        } else {
            options &= ~option;
        }
        // Writes to the model only when a context is given and the bits actually changed; passing
        // null changes memory only.
        if (context != null && oldOptions != options) {
            LauncherModel.updateItem(context, this);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Copies from another folder info.
     */
    public void copyFrom(FolderInfo other) {
        // setTitle runs first, so listeners hear the new title before position and option fields
        // are copied; contents and listeners are not copied.
        setTitle(other.getTitle());
        id = other.id;
        container = other.container;
        screenId = other.screenId;
        cellX = other.cellX;
        cellY = other.cellY;
        spanX = other.spanX;
        spanY = other.spanY;
        options = other.options;
        subType = other.subType;
        sortOrder = other.sortOrder;
    }

    /**
     * Callbacks for folder observers, adding title, addition and removal notifications to the item
     * listener.
     */
    public interface FolderListener extends ChessItemListener {
        void onTitleChanged(CharSequence title);

        void onItemAdded(ComponentBadgeItem item, int index);

        void onItemRemoved(ComponentBadgeItem item);
    }
}
