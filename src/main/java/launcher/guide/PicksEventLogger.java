/*
 * Builds event bundles for the picks screen and hands each to PicksApp's event listener under a
 * fixed numeric id.
 */
package launcher.guide;

import android.os.Bundle;

/**
 * 
 * @ClassName PicksEventLogger
 * @Description 事件处理类，全部是静态实现
 */

public class PicksEventLogger {
	/**
	 * setEventListener must have been called first, because the listener is used without a null
	 * check.
	 */
	public static void logPicksShow() {
		Bundle params = new Bundle();
		// 显示的事件名称
		params.putString("name_s", "picks_show");
		PicksApp.getInstance().getEventListener().onEvent(67240565, params);
	}

	public static void logPicksAppClick(String fromSource) {
		Bundle params = new Bundle();
		// 来源
		params.putString("from_source_s", fromSource);
		// 点击事件名称
		params.putString("name_s", "picks_app_click");
		// 包名
		params.putString("package_s", "com.example.home");
		PicksApp.getInstance().getEventListener().onEvent(67262581, params);
	}

	/**
	 * Unlike the click event, the trigger bundle has no name or package entry.
	 */
	public static void logPicksTrigger(String fromSource) {
		Bundle params = new Bundle();
		params.putString("from_source_s", fromSource);
		params.putString("trigger_s", "picks_app_click");
		PicksApp.getInstance().getEventListener().onEvent(67262837, params);
	}
}
