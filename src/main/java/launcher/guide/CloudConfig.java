/*
 * Process-wide singleton over the "global.prop" preference store, exposing server hosts and expiry
 * spans.
 */
package launcher.guide;

import android.content.Context;

/**
 * 
 * @ClassName CloudConfig
 * @Description 配置管理类
 */

public class CloudConfig extends PrefsBase {
	private static CloudConfig instance;

	/**
	 * Double-checked creation keeps only the application context, so an Activity passed in is not
	 * retained.
	 */
	public static CloudConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (CloudConfig.class) {
				if (instance == null) {
					instance = new CloudConfig(context.getApplicationContext(), "global.prop");
				}
			}
		}
		return instance;
	}

	private CloudConfig(Context context, String propName) {
		super(context, propName);
	}

	public String getStoHost() {
		return getIndexedString("cloud.url.sto.host", 2);
	}

	/**
	 * The parity of the current millisecond picks the key: an even time gives host1, an odd one
	 * host2.
	 */
	public String getSearchHost() {
		// 随机选择 search.app.host1 或 search.app.host2
		return getString("search.app.host" + ((System.currentTimeMillis() % 2) + 1));
	}
	public String getHost() {
		return getIndexedString("cloud.url.host", 9);
	}

	/**
	 * Converts hours to seconds: the default 24 gives 86400, and the long span's default 72 gives
	 * 259200.
	 */
	public long getPlusShortExpireSeconds() {
		return 60 * 60 * getLong("plus.expire.short", 24);
	}

	public long getPlusLongExpireSeconds() {
		return 60 * 60 * getLong("plus.expire.long", 24 * 3);
	}
}
