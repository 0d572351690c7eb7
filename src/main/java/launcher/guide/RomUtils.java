/*
 * Detects EMUI, MIUI and Flyme once, at class initialization, by reading system properties through
 * a spawned getprop process. Flyme counts as present when the display id contains "flyme" in lower
 * case.
 */
package launcher.guide;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomUtils {
	public static final boolean isEmui =  !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
	public static final boolean isMiui =  !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
	public static final boolean isFlyme;
	static {
		String name = getSystemProperty("ro.build.display.id");
		isFlyme =  !TextUtils.isEmpty(name) && name.toLowerCase().contains("flyme");
	}

	private static String getSystemProperty(String property) {
		BufferedReader input = null;
		try {
			Process p = Runtime.getRuntime().exec("getprop " + property);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()),
					1024);
			// Only the first output line is read; empty output gives null, and an IOException also
			// gives null, and the flags treat both as absent.
			return input.readLine();
		} catch (IOException ex) {
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}

	}
}
