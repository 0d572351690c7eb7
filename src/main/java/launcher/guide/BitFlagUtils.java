package launcher.guide;

/**
 * 位标记工具类，减少 flags 和 flag 中按位操作以及比较时的代码
 *
 * @see #hasFlag(int, int)
 * @see #containsAnyFlag(int, int)
 * @see #addFlag(int, int)
 * @see #removeFlag(int, int)
 */
public final class BitFlagUtils {
    /**
     * 判断 flags 标记中是否包含 flag 标记
     *
     * @param flags 需要检查的标记源
     * @param flag  被检查的标记
     * @return 在 flags 中时返回 true, 否则返回 false
     */
    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set: hasFlag(0b0110, 0b0011) is false. A flag of 0 always
        // gives true.
        return (flags & flag) == flag;
    }

    /**
     * 判断是否包含任意一个标记
     *
     * @param testingFlags 待检查标记，如果 testingFlags 为 0 时直接返回 false
     * @return 当且只有 flags 中包含了 testingFlags 中的一个或多个标记时才返回 true
     */
    public static boolean containsAnyFlag(int flags, int testingFlags) {
        // One shared bit is enough: containsAnyFlag(0b0110, 0b0011) is true.
        return (flags & testingFlags) != 0;
    }

    /**
     * 移除一个标记
     *
     * @param toRemove 要移除的某个标记
     * @return 假如 flags 中包含 toRemove 时，返回去除 toRemove 后的标记
     */
    public static int removeFlag(int flags, int toRemove) {
        // Clears every bit of toRemove; bits not set stay unchanged.
        return flags & (~toRemove);
    }

    /**
     * 在 flags 设置 toAdd 标记
     *
     * @return 增加 toAdd 标记后的集合
     */
    public static int addFlag(int flags, int toAdd) {
        return flags | toAdd;
    }
}
