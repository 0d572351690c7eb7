/*
 * Pairs a ComponentName with a LauncherUser so both can act together as one key in hash-based maps
 * and sets. The hash is computed once from both fields, and equality compares both fields.
 */
package launcher.guide;

import android.content.ComponentName;

import java.util.Arrays;

/**
 * 由 ComponentName 和用户组成的键
 */
public class ComponentUserKey {
    public final ComponentName componentName;
    public final LauncherUser user;
    private final int hash;

    public ComponentUserKey(ComponentName componentName, LauncherUser user) {
        assert componentName != null;
        assert user != null;
        this.componentName = componentName;
        this.user = user;
        // Both fields are final, so the cached hash stays consistent with equals for the object's
        // whole life.
        this.hash = Arrays.hashCode(new Object[]{componentName, user});
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        ComponentUserKey other = (ComponentUserKey) o;
        return other.componentName.equals(componentName) && other.user.equals(user);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
