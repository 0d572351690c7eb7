package launcher.guide;

/**
 * Keeps prompts of the same kind from showing at once: a prompt takes its kind's slot before it
 * shows and gives it back when it is gone. Kind 1 is the launcher's dialogs.
 */
public class DefaultLauncherManager2 {
    private static DefaultLauncherManager2 instance;

    /**
     * One bit per kind that currently holds its slot.
     */
    private int taken;

    public static synchronized DefaultLauncherManager2 getInstance() {
        if (instance == null) {
            instance = new DefaultLauncherManager2();
        }
        return instance;
    }

    /**
     * False when the slot of this kind is already taken.
     */
    public synchronized boolean tryAcquire(int kind) {
        if ((taken & kind) != 0) {
            return false;
        }
        taken |= kind;
        return true;
    }

    public synchronized void release(int kind) {
        taken &= ~kind;
    }

    /**
     * True while the slot of this kind is taken.
     */
    public synchronized boolean isTaken(int kind) {
        return (taken & kind) != 0;
    }
}
