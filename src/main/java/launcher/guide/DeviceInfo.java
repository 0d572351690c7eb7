/*
 * Identifies the device's maker, brand, model and some build traits from android.os.Build, and
 * reads the ANDROID_ID setting. Many answers are cached in static flags that are computed once
 * during class initialisation. A static block derives the extra Samsung flag from those flags.
 * Other checks, such as isMeizu, isOppo, isD2502 and isCyanogenFind5, re-read Build on every call.
 * SettingsLauncher relies on these flags to pick vendor-specific settings screens.
 */
package launcher.guide;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Each flag here is evaluated once, when the class loads, so its getter only returns the
     * cached value.
     */
    private static final boolean isHuawei = Build.MODEL.toUpperCase(Locale.US).contains("HUAWEI")
            || Build.MANUFACTURER.toUpperCase(Locale.US).contains("HUAWEI");
    private static final boolean isHtc = Build.MODEL.startsWith("HTC");
    private static final boolean isI9500 = Build.MODEL.contains("I9500");
    private static final boolean isHuaweiG750 = Build.MODEL.contains("HUAWEI G750-");
    private static final boolean isHuaweiG610 = Build.MODEL.contains("HUAWEI G610-");

    private static final boolean isImA850s = Build.MODEL.contains("IM-A850S");
    private static final boolean isM040 = Build.MODEL.contains("M040");
    private static final boolean isSamsung = Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung");
    private static final boolean isMotorola = Build.MANUFACTURER.toLowerCase(Locale.US).contains("motorola");
    private static final boolean isSmG313hz = Build.MODEL.equals("SM-G313HZ");
    private static final boolean isSmG9250 = Build.MODEL.equals("SM-G9250");

    private static final boolean isXiaomi = Build.BRAND.toUpperCase(Locale.US).contains("XIAOMI");
    /**
     * This is true when the upper-cased model contains either "HUAWEI NXT-AL10" or "HUAWEI
     * NXT-CL00".
     */
    private static final boolean isHuaweiNxt = Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10")
            || Build.MODEL.toUpperCase().contains("HUAWEI NXT-CL00") || Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10")
            || Build.MODEL.toUpperCase().contains("HUAWEI NXT-AL10");

    private static final boolean isEva = Build.MODEL.toUpperCase().startsWith("EVA");

    private final static boolean isVivo = Build.MANUFACTURER.toLowerCase(Locale.US).contains("vivo");
    private static final String manufacturerLower = Build.MANUFACTURER.toLowerCase(Locale.US);
    private static final String brandLower = Build.BRAND.toLowerCase(Locale.US);
    /**
     * This field is public and writable, but the static block below assigns it during class load.
     * Initialisers run in source order, so isSamsung is already set when that block reads it.
     */
    public static boolean isSamsungSpecial = false;
    private static final boolean isGtN7100 = Build.MODEL.equals("GT-N7100");
    private static final boolean isMix2Xiaomi = Build.MODEL.equals("MIX 2") && isXiaomi;
    private static final boolean isNexus6 = Build.MODEL.equals("Nexus 6");

    static {
        // A Samsung device counts as special when Build.PRODUCT starts with one of the four names,
        // or when the fingerprint contains one, so a product beginning "vivalto" matches. The
        // fingerprint is only checked inside the non-empty-product branch, so an empty product
        // gives false even if the fingerprint would match.
        if (isSamsung) {
            // 三星部分机型：按产品名前缀或指纹匹配
            String prodName = Build.PRODUCT;
            String fingerPrint = Build.FINGERPRINT;
            boolean flag = false;
            if (!TextUtils.isEmpty(prodName)) {
                String model[] = {"young", "vivalto", "higgs", "heat"};
                for (String modelName : model) {
                    if (prodName.startsWith(modelName) || (!TextUtils.isEmpty(fingerPrint) && fingerPrint.contains(modelName))) {
                        flag = true;
                        break;
                    }
                }
            }
            isSamsungSpecial = flag;
        } else {
            isSamsungSpecial = false;
        }
    }

    /**
     * This is true on API 19 to 24, or on EMUI or MIUI at any level. Reading RomDetector here
     * initialises that class during this one's load, which runs its getprop subprocesses.
     */
    private final static boolean isApiSupported = (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25)
            || RomDetector.isEmui || RomDetector.isMiui;

    public static boolean isD2502() {
        return Build.MODEL.equals("D2502");
    }

    public static boolean isHuaweiG750() {
        return isHuaweiG750;
    }

    public static boolean isHtc() {
        return isHtc;
    }

    public static boolean isI9500() {
        return isI9500;
    }

    public static boolean isImA850s() {
        return isImA850s;
    }

    public static boolean isSamsung() {
        return isSamsung;
    }

    public static boolean isSmG9250() {
        return isSmG9250;
    }

    public static boolean isHuawei() {
        return isHuawei;
    }

    public static boolean isHuaweiNxt() {
        return isHuaweiNxt;
    }

    public static boolean isXiaomi() {
        return isXiaomi;
    }

    /**
     * 魅族
     */
    public static boolean isMeizu() {
        // This is an exact case-insensitive comparison of the whole manufacturer string, unlike
        // the substring checks cached above.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * oppo手机
     */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 4.4 系统上的 cm_find5
     */
    public static boolean isCyanogenFind5() {
        // The result is true only when the display id contains "cm_find5" and the API level is
        // exactly 19. An empty display id gives false.
        boolean result = false;
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display)) {
            if (display.contains("cm_find5") && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                result = true;
            }
        }
        return result;
    }

    public static final boolean isVivo() {
        return isVivo;
    }

    /**
     * 判断手机厂商或品牌是否包含列表中的任一项
     *
     * @param models
     * @return
     */
    public static boolean matchesManufacturerOrBrand(List<String> models) {
        // Each entry is tested as a substring of the lower-cased manufacturer, then of the
        // lower-cased brand, and the first hit returns true. Entries are not lower-cased, so
        // "xiaomi" matches a brand of "Xiaomi" but "Xiaomi" does not. Empty entries are skipped,
        // and a null list gives false.
        if (models == null) {
            return false;
        }
        // If either the manufacturer or the brand is empty, the result is false, even when the
        // other one would match.
        if (TextUtils.isEmpty(manufacturerLower) || TextUtils.isEmpty(brandLower)) {
            return false;
        }

        for (String model : models) {
            if (TextUtils.isEmpty(model)) {
                continue;
            }
            if (manufacturerLower.contains(model)) {
                return true;
            }
            if (brandLower.contains(model)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isGtN7100() {
        return isGtN7100;
    }

    public static boolean isNexus6() {
        return isNexus6;
    }

    public static boolean isMotorola() {
        return isMotorola;
    }

    /**
     * The device's id: Android's ANDROID_ID (per device, app signer and user); "" when it cannot be
     * read.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
