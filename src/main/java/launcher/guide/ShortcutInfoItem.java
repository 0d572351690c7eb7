/*
 * Wraps a platform ShortcutInfo as a ShortcutItem. LauncherAppsProvider creates it and calls
 * setShortcutInfo, after which each getter reads straight from the wrapped object. The icon is
 * fetched back through the shared ShortcutProvider.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

/**
 * Accessors throw an {@link IllegalStateException} while no ShortcutInfo has been set.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutInfoItem extends ShortcutItem {

    /**
     * Null until setShortcutInfo is called; the getters that read from it call ensureValid first.
     */
    private ShortcutInfo shortcutInfo;


    /**
     * Returns this so creation and setup fit in one expression; passing null puts the item back in
     * the unset state.
     */
    public ShortcutInfoItem setShortcutInfo(ShortcutInfo shortcutInfo) {
        this.shortcutInfo = shortcutInfo;
        return this;
    }

    @Override
    public Drawable getIcon() {
        // The density comes from the launcher settings; with the no-op provider the icon is null.
        LauncherHolder holder = LauncherHolder.getInstance();
        return ShortcutProvider.getInstance(AppContextHolder.getContext()).getIcon(this, holder.getSettings().iconDensity);
    }

    /**
     * Unlike the other getters, this one does no check and returns null while unset.
     */
    public ShortcutInfo getShortcutInfo() {
        return shortcutInfo;
    }

    @Override
    public String getPackageName() {
        ensureValid();
        return shortcutInfo.getPackage();
    }

    @Override
    public String getId() {
        ensureValid();
        return shortcutInfo.getId();
    }

    @Override
    public CharSequence getShortLabel() {
        ensureValid();
        return shortcutInfo.getShortLabel();
    }

    @Override
    public CharSequence getLongLabel() {
        ensureValid();
        return shortcutInfo.getLongLabel();
    }

    @Override
    public ComponentName getActivity() {
        ensureValid();
        return shortcutInfo.getActivity();
    }

    @Override
    public UserHandle getUserHandle() {
        ensureValid();
        return shortcutInfo.getUserHandle();
    }

    @Override
    public boolean isDeclaredInManifest() {
        ensureValid();
        return shortcutInfo.isDeclaredInManifest();
    }

    @Override
    public boolean isEnabled() {
        ensureValid();
        return shortcutInfo.isEnabled();
    }

    @Override
    public boolean isDynamic() {
        ensureValid();
        return shortcutInfo.isDynamic();
    }

    @Override
    public int getRank() {
        ensureValid();
        return shortcutInfo.getRank();
    }

    @Override
    public CharSequence getDisabledMessage() {
        ensureValid();
        return shortcutInfo.getDisabledMessage();
    }

    private void ensureValid() {
        if (shortcutInfo == null) {
            throw new IllegalStateException(" the android.content.pm.ShortcutInfo are invalid, please invoke setupShortcutInfo() method first");
        }
    }
}
