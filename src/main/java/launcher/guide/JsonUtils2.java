package launcher.guide;

import org.json.JSONObject;

public class JsonUtils2 {
	/**
	 * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 null
	 */
	public static String optStringOrNull(JSONObject jsonObject,
	                                     String string) {
		// isNull is true both for a missing key and for JSON null, so neither case comes back as
		// the text "null".
		boolean condition = jsonObject != null && !jsonObject.isNull(string);
		final String optString = condition ? jsonObject.optString(string)
				: null;
		return optString;
	}

	/**
	 * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 null，否则使用 defaultValue 读取
	 */
	public static String optStringOrNull(JSONObject jsonObject,
	                                     String string, String defaultValue) {
		boolean condition = jsonObject != null && !jsonObject.isNull(string);
		final String optString = condition ? jsonObject.optString(string,
				defaultValue) : null;

		return optString;
	}

	/**
	 * jsonObject 为 null、key 不存在或者值为 json null 的话 返回 defaultValue
	 */
	public static String optStringOrDefault(JSONObject jsonObject,
	                                        String string, String defaultValue) {
		boolean condition = jsonObject != null && !jsonObject.isNull(string);
		return condition ? jsonObject.optString(string, defaultValue) : defaultValue;
	}
}
