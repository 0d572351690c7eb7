package launcher.guide;

/**
 * 数学相关的工具类
 */
public final class MathUtils {
	/**
	 * 将一个值限制在某个范围的工具方法
	 *
	 * @param value      需要限制范围的值
	 * @param lowerBound 下限
	 * @param upperBound 上限
	 * @return 结果的值，该值不小于下限，不大于上限
	 */
	public static long clamp(long value, long lowerBound, long upperBound) {
		// If lowerBound exceeds upperBound, the result is always upperBound.
		return Math.min(upperBound, Math.max(lowerBound, value));
	}
}
