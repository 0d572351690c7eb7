package launcher.guide;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user (profile) an item belongs to. Two instances are equal when they wrap the same user, so
 * it can be part of a hash key.
 */
public class LauncherUser {
    private final UserHandle user;

    public LauncherUser(UserHandle user) {
        this.user = user;
    }

    /**
     * The user this process runs as.
     */
    public static LauncherUser myUserHandle() {
        return new LauncherUser(Process.myUserHandle());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LauncherUser)) {
            return false;
        }
        UserHandle other = ((LauncherUser) o).user;
        return user == null ? other == null : user.equals(other);
    }

    @Override
    public int hashCode() {
        return user == null ? 0 : user.hashCode();
    }
}
