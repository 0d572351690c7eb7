/*
 * Screen helpers for density-based unit conversion, default-display size, navigation-bar
 * detection, and turning the legacy menu-key request on or off for an activity window. The last
 * two branch on API level and turn any reflection or platform failure into a fixed answer.
 */
package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class ScreenUtils2 {

	/**
	 * Caches FLAG_NEEDS_MENU_KEY for API levels below 22: 0 means not yet looked up, and
	 * -2004318072 marks a failed lookup so it is never retried and the call returns false.
	 */
	private static int cachedNeedsMenuFlag = 0;

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results: 10 dp at density 2.75 gives 27.5
		// + 0.5, which becomes 28 px.
		return (int) (dp * scale + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	public static Point getScreenSize(Context context) {
		final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics gives the app-usable size, and hasNavigationBar compares this against
		// getRealMetrics.
		display.getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 判断设备是否有navigation bar
	 *
	 * @param activity activity上下文activity
	 * @return true:有，false:没有
	 */
	public static boolean hasNavigationBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 可用显示高度与屏幕真实高度不同时，认为有navigation bar
			try {
				DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				Display display = activity.getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);
				display.getRealMetrics(realDisplayMetrics);
				// Only heights are compared, so a bar that reduces only the width reads as absent.
				if (displayMetrics.heightPixels != realDisplayMetrics.heightPixels) {
					return true;
				}
			} catch (Exception e) {

			}
			return false;
		} else {
			try {
				return ReflectUtils.navigationBarChecker.hasNavigationBar(activity);
			} catch (Exception e) {
			}
			// When the check fails, this branch reports a bar as present, the opposite of the
			// default in the newer branch.
			return true;
		}
	}

	/**
	 * 设置是否需要使用menu key
	 *
	 * @param activity activity
	 * @param enable   true需要，false不需要
	 * @return 设置是否成功
	 */
	public static boolean setNeedsMenuKey(Activity activity, boolean enable) {

		// 5.1以上才有这个功能
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			final Class<?> layoutParamsClass = layoutParams.getClass();
			try {
				// getField finds only public fields, so a window class without them lands in the
				// catch and returns false.
				final Field needsMenuKeyField = layoutParamsClass.getField("needsMenuKey");
				final Field needsMenuSetFalseField = layoutParamsClass.getField("NEEDS_MENU_SET_FALSE");
				final Field needsMenuSetTrueField = layoutParamsClass.getField("NEEDS_MENU_SET_TRUE");

				// 设置成为需要或者不需要menu key
				needsMenuKeyField.setInt(layoutParams, enable ? needsMenuSetTrueField.getInt(layoutParams)
						: needsMenuSetFalseField.getInt(layoutParams));

				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			// The lookup runs once per process, and later calls reuse the cached flag.
			if (cachedNeedsMenuFlag == 0) {
				try {
					final Field flagField = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
					cachedNeedsMenuFlag = flagField.getInt(null);
				} catch (Exception e) {
					cachedNeedsMenuFlag = -2004318072;
				}
			}
			if (cachedNeedsMenuFlag != -2004318072) {
				if (enable) {
					activity.getWindow().addFlags(cachedNeedsMenuFlag);
				} else {
					activity.getWindow().clearFlags(cachedNeedsMenuFlag);
				}
				return true;
			}
		}
		return false;
	}
}
