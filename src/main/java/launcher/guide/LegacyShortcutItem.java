/*
 * Answers every ShortcutItem query with null, false or 0. Callers must therefore handle a null id,
 * package, activity, labels, icon, user and disabled message, and see the shortcut as disabled,
 * not dynamic and not declared in the manifest.
 */
package launcher.guide;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * The shortcut item used where the platform has no shortcut API: it holds nothing.
 */
public class LegacyShortcutItem extends ShortcutItem {

    @Override
    public ComponentName getActivity() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public CharSequence getShortLabel() {
        return null;
    }

    @Override
    public CharSequence getLongLabel() {
        return null;
    }

    @Override
    public UserHandle getUserHandle() {
        return null;
    }

    @Override
    public boolean isDeclaredInManifest() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public int getRank() {
        // Every instance has rank 0, so sorting by rank leaves these shortcuts tied.
        return 0;
    }

    @Override
    public CharSequence getDisabledMessage() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
