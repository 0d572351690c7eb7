package launcher.guide;

import android.text.Html;

/**
 * Html 工具类
 */
public final class HtmlUtils {
	/**
	 * 比较两个字符串，如果忽略大小写相等或者同时为 null 的话，将返回 true
	 *
	 * @return 相等或者同时为 null 时返回 true
	 */
	public static boolean equalsIgnoreCase(String chars1, String chars2) {
		// Covers both-null and same-instance cases; null on only one side gives false.
		if (chars1 == chars2) {
			return true;
		}
		return (chars1 != null) && chars1.equalsIgnoreCase(chars2);
	}

	/**
	 * 将一个 HTML 格式的字符串解释为可用于 TextView 的显示文字，出现异常时返回空字符串
	 */
	@SuppressWarnings("deprecation")
	public static CharSequence fromHtml(String source) {
		// Any exception while parsing yields an empty string instead of propagating.
		try {
			return Html.fromHtml(source);
		} catch (Exception e) {
			return "";
		}
	}
}
