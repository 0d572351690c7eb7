/*
 * Answers each question from a fresh system read, without caching or keeping a context between
 * calls.
 */
package launcher.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Reads the battery and the device switches that drain it (radios, GPS, sync, brightness).
 */
public class DeviceBattery {

    /**
     * A null receiver registers nothing and returns the last sticky battery broadcast, or null
     * when there is none.
     */
    private static Intent readBatteryIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * True while plugged in to any power source.
     */
    public boolean isCharging(Context context) {
        Intent intent = readBatteryIntent(context);
        // EXTRA_PLUGGED is 0 on battery power; AC, USB and wireless all give other values.
        return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * The charge in percent, 0 to getCapacity(); 0 when unknown.
     */
    public int getLevel(Context context) {
        Intent intent = readBatteryIntent(context);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is scaled to percent: level 45 on scale 50 gives 90. A scale of 0 or less returns
        // the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    /**
     * The level of a full battery.
     */
    public int getCapacity() {
        return 100;
    }

    public boolean isWifiOn(Context context) {
        // Reads the global setting. It counts as off when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.WIFI_ON, 0) != 0;
    }

    public boolean isBluetoothOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BLUETOOTH_ON, 0) != 0;
    }

    public boolean isGpsOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isMobileDataOn(Context context) {
        // Reads the global "mobile_data" setting by name. It counts as off when absent.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    public boolean isNfcOn(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The master auto-sync switch.
     */
    public boolean isSyncOn(Context context) {
        // The device-wide switch; the context is not needed for it.
        return ContentResolver.getMasterSyncAutomatically();
    }

    public boolean isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    public boolean isAutoBrightness(Context context) {
        // An unset mode reads as manual, so only an explicit automatic setting returns true.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
}
