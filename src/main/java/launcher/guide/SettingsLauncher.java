/*
 * Opens system settings screens by starting intents, and reports whether each launch succeeded.
 * Many openers share one pattern: build the action intent with FLAG_ACTIVITY_NEW_TASK so any
 * context can start it, call startActivity, and turn any exception into false. Others add
 * fallbacks: explicit component names in the stock Settings or Phone apps, the MIUI app manager,
 * or a chain that ends in openWirelessSettings. Device checks come from DeviceInfo, so those
 * choices are fixed once its class loads.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开系统设置面板
 */
public final class SettingsLauncher {

    /**
     * 查看Wifi设置
     */
    public static boolean openWifiSettings(Context context) {
        // Any exception, such as no activity handling the action, makes the result false instead
        // of propagating.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查看蓝牙设置
     */
    public static boolean openBluetoothSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查看设置
     */
    public static boolean openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 应用管理
     */
    public static boolean openAppManager(Activity activity) {
        // On Xiaomi, the MIUI app manager is tried only if it resolves to an activity. If that is
        // not Xiaomi, does not resolve, or throws, the generic manage-all-applications screen is
        // tried instead. That intent has no NEW_TASK flag because it is started from an Activity.
        boolean success = false;
        if (DeviceInfo.isXiaomi()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.appmanager.AppManagerMainActivity"));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                    success = true;
                } catch (Exception e) {
                }
            }
        }
        if (!success) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            try {
                activity.startActivity(intent);
                success = true;
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * 显示设置
     */
    public static boolean openDisplaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 位置信息
     */
    public static boolean openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 声音设置
     */
    public static boolean openSoundSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 无线网和网络设置，或飞行模式设置
     */
    public static boolean openWirelessOrAirplane(Context context) {
        try {
            // The intent is chosen by device model, and any exception while choosing or starting
            // it makes the result false.
            context.startActivity(resolveWirelessIntent(context));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolve intent for wireless settings by device model
     */
    private static Intent resolveWirelessIntent(Context context) throws Exception {
        Intent intent = null;
        // The Huawei G750, or an HTC on API 18 and up, gets the general settings screen.
        if (DeviceInfo.isHuaweiG750() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && DeviceInfo.isHtc())) {
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // An I9500 gets the wireless settings screen, and this replaces the intent from the branch
        // above if both checks matched. Every other device falls through to the airplane mode
        // screen.
        if (DeviceInfo.isI9500()) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean isSupportedDevice() {
        // The result is false only on the IM-A850S, and openDataUsage refuses to run there.
        return !DeviceInfo.isImA850s();
    }

    /**
     * 同步设置
     */
    public static boolean openSyncSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 电池使用情况
     */
    public static boolean openPowerUsage(Context context) {
        boolean result = false;
        // If the power usage action fails, the stock Settings PowerUsageSummary class is started
        // explicitly. The result is false only when both attempts throw.
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            Intent tmpIntent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tmpIntent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
            try {
                context.startActivity(tmpIntent);
                result = true;
            } catch (Exception ex) {
                result = false;
            }
        }
        return result;
    }

    /**
     * NFC设置
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static boolean openNfcSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开数据使用设置
     */
    public static boolean openDataUsage(Context context) {
        if (!isSupportedDevice()) {
            return false;
        }
        try {
            final Intent i = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This names the stock Settings app's data usage activity explicitly, so it fails when
            // that component is absent.
            i.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 数据漫游
     */
    public static boolean openRoamingSettings(Context context) {
        // There are three attempts in order: the roaming action; then the same intent pointed at
        // the Phone app's Settings class, which keeps the action but makes the target explicit;
        // then openWirelessSettings. The first attempt that does not throw returns true.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }

        try {
            intent.setClassName("com.android.phone", "com.android.phone.Settings");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }

        return openWirelessSettings(context);
    }

    /**
     * 网络共享与便携式热点
     */
    public static boolean openTetherSettings(Context context) {
        Intent tmpIntent = new Intent();
        tmpIntent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Starting from the application context needs the NEW_TASK flag set above. If the
            // launch fails, openWirelessSettings decides the result.
            context.getApplicationContext().startActivity(tmpIntent);
            return true;
        } catch (Exception e) {
            return openWirelessSettings(context);
        }
    }

    /**
     * 打开无线设置
     */
    public static boolean openWirelessSettings(Context context) {

        try {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * The package whose settings screens are preferred, e.g. "com.android.settings"; null for
     * whichever the system picks.
     */
    private static String targetPackage;

    public static void setTargetPackage(String packageName) {
        targetPackage = packageName;
    }

    /**
     * This is package-private, so only classes in launcher.guide can read the stored value.
     */
    static String getTargetPackage() {
        return targetPackage;
    }
}
