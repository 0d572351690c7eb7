/*
 * Reads the sticky battery-changed broadcast into a single shared BatteryInfo held by one
 * process-wide instance, then hands it to BatteryStats. refresh fetches the last broadcast without
 * a receiver and feeds it to updateFromIntent, which can also take a broadcast received elsewhere.
 * readBatteryInfo overwrites the fields of the same BatteryInfo object each time and returns it,
 * so every caller holding it sees its values change. A static block looks up the getInt and putInt
 * methods of Settings.Global by reflection on API 17 and above.
 */
package launcher.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.bellara.project_xal.launcher.performance.model.BatteryInfo;

import java.lang.reflect.Method;

public class BatteryInfoReader {
    public static BatteryInfoReader instance = null;
    private Context appContext;
    private BatteryInfo batteryInfo;
    static Method globalGetIntMethod = null;
    static Method globalPutIntMethod = null;

    /**
     * Double-checked lazy creation; only the application context is stored, so the instance does
     * not keep an activity alive.
     */
    public static BatteryInfoReader getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryInfoReader.class) {
                if (instance == null) {
                    instance = new BatteryInfoReader(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private BatteryInfoReader(Context context) {
        appContext = context;
        batteryInfo = new BatteryInfo();
    }

    public void updateFromIntent(Intent intent) {
        batteryInfo = readBatteryInfo(intent);
        BatteryStats.update(batteryInfo);
    }

    public void refresh() {
        // Passing a null receiver returns the current sticky BATTERY_CHANGED intent without
        // registering anything.
        Intent intent = appContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        updateFromIntent(intent);
    }

    public final synchronized BatteryInfo readBatteryInfo(Intent intent) {

        // Level is scaled to a percentage: a level of 45 on a scale of 50 gives 90.
        batteryInfo.level = (int) ((float) intent.getIntExtra("level", 0) * 100.0F / (float) intent.getIntExtra("scale", 100));
        batteryInfo.status = intent.getIntExtra("status", 4);
        batteryInfo.plugged = intent.getIntExtra("plugged", 1);
        batteryInfo.health = intent.getIntExtra("health", 1);

        batteryInfo.voltage = (float) intent.getIntExtra("voltage", 4000);
        // Readings below one million are divided by 1000 and larger ones by one million, so both
        // 4200 and 4200000 become 4.2; the default 4000 becomes 4.0.
        if (batteryInfo.voltage < 1000000.0F) {
            batteryInfo.voltage /= 1000.0F;
        } else {
            batteryInfo.voltage /= 1000000.0F;
        }

        // Temperature arrives in tenths of a degree: the default 320 becomes 32.0.
        batteryInfo.temperature = (float) intent.getIntExtra("temperature", 320) / 10.0F;
        batteryInfo.technology = intent.getStringExtra("technology");
        if (TextUtils.isEmpty(batteryInfo.technology)) {
            batteryInfo.technology = "";
        }

        return batteryInfo;
    }

    static {
        // If the lookup fails the exception is swallowed and both Method fields stay null, as they
        // also do below API 17.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Class<?> globalSettings = Class.forName("android.provider.Settings$Global");
                globalGetIntMethod = globalSettings.getDeclaredMethod("getInt", ContentResolver.class, String.class, Integer.TYPE);
                globalGetIntMethod.setAccessible(true);
                globalPutIntMethod = globalSettings.getDeclaredMethod("putInt", ContentResolver.class, String.class, Integer.TYPE);
                globalPutIntMethod.setAccessible(true);
            } catch (Exception ignored) {
                ;
            }
        }

    }
}
