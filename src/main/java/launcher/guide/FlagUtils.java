package launcher.guide;

/**
 * Bit flags kept in an int.
 */
public class FlagUtils {

    private FlagUtils() {
    }

    /**
     * The flags with the given bits set.
     */
    public static int addFlag(int flags, int flag) {
        return flags | flag;
    }

    /**
     * Whether all the given bits are set.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
