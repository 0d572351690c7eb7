package launcher.guide;

import bolts.Task;

/**
 * Asks the user for runtime permissions a switch needs; whenFinished gets TRUE once they are held
 * (the switch then goes ahead) or FALSE when they were refused.
 */
public interface PermissionRequester {
    void requestPermissions(String[] requiredPermissions, Task<Boolean>.TaskCompletionSource whenFinished);
}
