/*
 * Detects the ROM flavour (EMUI, MIUI, Flyme, and two Funtouch versions) during class
 * initialisation. Each flag comes from a system property read by running getprop in a subprocess.
 * The results are fixed for the life of the process, and DeviceInfo reads isEmui and isMiui from
 * here.
 */
package launcher.guide;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomDetector {
    // Emui(Huawei)
    public final static boolean isEmui = !TextUtils.isEmpty(readSystemProperty("ro.build.version.emui"));
    // MIUI(XiaoMi)
    public final static boolean isMiui = !TextUtils.isEmpty(readSystemProperty("ro.miui.ui.version.name"));
    // Flyme(MeiZu)
    public final static boolean isFlyme;
    public static boolean isVivoFuntouch30;
    public static boolean isVivoFuntouch25;

    static {
        String displayId = readSystemProperty("ro.build.display.id");
        // This is a case-insensitive check for "flyme" in the build display id.
        isFlyme = !TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme");
    }

    static {
        // The same vivo property is read again for each Funtouch flag, and the match is a
        // case-sensitive substring test.
        String displayId = readSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(displayId) && displayId.contains("Funtouch OS_3.0")) {
            isVivoFuntouch30 = true;
        } else {
            isVivoFuntouch30 = false;
        }
    }

    static {
        String displayId = readSystemProperty("ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(displayId) && displayId.contains("Funtouch OS_2.5")) {
            isVivoFuntouch25 = true;
        } else {
            isVivoFuntouch25 = false;
        }
    }

    private static String readSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            // This runs "getprop <name>" and returns only the first line of output. It returns
            // null when starting the process or reading fails with an IOException, or when the
            // output is empty.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            CursorCloser.close(input);
        }
    }
}
