package launcher.guide;

/**
 * An app entry that can be listed for locking.
 */
public interface LockableApp {
}
