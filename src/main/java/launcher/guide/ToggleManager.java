/*
 * Keeps one shared object, built on the application context, that reads and switches the device's
 * toggles. Wi-Fi and the torch are watched live. The settings panel's other switches are read from
 * system services or settings and, where an app can't change them, open the matching system
 * screen. The first listener passed to addListener starts a Wi-Fi broadcast receiver and a torch
 * callback, and removing the last one stops both. The torch state is cached in torchOn, which both
 * setTorchEnabled and the callback update, and each real change goes to every listener through
 * notifyTorchChanged.
 */
package launcher.guide;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and switches Wi-Fi and the torch through the platform's WifiManager and CameraManager, and
 * tells its listeners when either changes. The system broadcasts are received only while a
 * listener is added.
 */
public class ToggleManager {
    /**
     * The Wi-Fi signal is scaled to five levels, 0 to 4, so listeners get SIGNAL_LEVELS - 1 as the
     * maximum.
     */
    private static final int SIGNAL_LEVELS = 5;

    private static ToggleManager instance;

    /**
     * The application context from getInstance. It is used for registering the receiver and for
     * getWifiName, so the shared object holds no activity.
     */
    private final Context context;
    private final List<ToggleObserver.Listener> listeners = new ArrayList<>();
    /**
     * Last known torch state. It starts false and changes only through setTorchEnabled or
     * torchCallback.
     */
    private boolean torchOn;
    /**
     * True while wifiReceiver and torchCallback are registered. It makes registration happen once,
     * and unregistration only after a matching registration.
     */
    private boolean receiving;

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Listeners are notified from a copy, so one that adds or removes a listener inside
            // its callback does not disturb the loop.
            List<ToggleObserver.Listener> copy = new ArrayList<>(listeners);
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Any state other than enabled, including enabling and the unknown default, is
                // reported as off.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                for (ToggleObserver.Listener listener : copy) {
                    listener.onWifiStateChanged(state == WifiManager.WIFI_STATE_ENABLED);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // A network change re-reads the name from WifiManager instead of the intent, so
                // listeners get null when no network is connected.
                String name = getWifiName();
                for (ToggleObserver.Listener listener : copy) {
                    listener.onWifiNameChanged(name);
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                // A missing RSSI defaults to -200, far below any real signal, which
                // calculateSignalLevel maps to level 0.
                int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);
                int level = WifiManager.calculateSignalLevel(rssi, SIGNAL_LEVELS);
                for (ToggleObserver.Listener listener : copy) {
                    listener.onSignalChanged(level, SIGNAL_LEVELS - 1);
                }
            }
        }
    };

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            // Callbacks that repeat the known state are dropped, so a change that setTorchEnabled
            // already recorded is not announced twice.
            if (enabled == torchOn) {
                return;
            }
            torchOn = enabled;
            notifyTorchChanged();
        }
    };

    /**
     * Synchronized so two threads can't build two instances. The first caller's context is used
     * only for its application context.
     */
    public static synchronized ToggleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToggleManager(context.getApplicationContext());
        }
        return instance;
    }

    private ToggleManager(Context context) {
        this.context = context;
    }

    public boolean isWifiOn(Context context) {
        WifiManager wifi = getWifiManager(context);
        return wifi != null && wifi.isWifiEnabled();
    }

    @SuppressWarnings("deprecation")
    public boolean setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifi = getWifiManager(context);
        // False when there is no WifiManager; otherwise the platform's answer. While a listener is
        // added, the new state itself reaches listeners later through WIFI_STATE_CHANGED_ACTION.
        return wifi != null && wifi.setWifiEnabled(enabled);
    }

    /**
     * The connected network's name without its quotes; null when there is none.
     */
    public String getWifiName() {
        WifiManager wifi = getWifiManager(context);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        String ssid = info != null ? info.getSSID() : null;
        // Null for an empty SSID or for the platform's unknown-SSID marker.
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // A readable SSID comes wrapped in double quotes, so a quoted Home becomes Home. The
        // length check keeps an SSID that is one quote character from reaching substring(1, 0),
        // which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public boolean isTorchOn(Context context) {
        // Returns the cached flag without querying the camera. It follows the hardware only
        // through setTorchEnabled and, while a listener is added, through torchCallback.
        return torchOn;
    }

    /**
     * Switches the torch of the first camera that has a flash; does nothing on a device without
     * one.
     */
    public void setTorchEnabled(Context context, boolean enabled) {
        CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Null when the manager is missing, no camera has a flash, or the camera list can't be
        // read.
        String cameraId = findFlashCamera(camera);
        if (cameraId == null) {
            return;
        }
        try {
            camera.setTorchMode(cameraId, enabled);
        } catch (CameraAccessException e) {
            // A refused switch leaves torchOn and the listeners untouched.
            return;
        }
        // The new state is recorded and announced at once, so isTorchOn is right even when no
        // torch callback is registered.
        if (torchOn != enabled) {
            torchOn = enabled;
            notifyTorchChanged();
        }
    }

    public void addListener(ToggleObserver.Listener listener) {
        // A listener that is already present is ignored, so it hears each event once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the first listener registers. Later ones share the same receiver and callback.
        if (!receiving) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, filter);
            CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (camera != null) {
                // The torch callback runs on the main thread, so torchOn and the listeners are
                // updated there.
                camera.registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
            }
            receiving = true;
        }
    }

    public void removeListener(ToggleObserver.Listener listener) {
        listeners.remove(listener);
        // Unregisters once the list is empty. The receiving check also stops a removal without any
        // registration from reaching unregisterReceiver, which throws for a receiver that isn't
        // registered.
        if (listeners.isEmpty() && receiving) {
            context.unregisterReceiver(wifiReceiver);
            CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (camera != null) {
                camera.unregisterTorchCallback(torchCallback);
            }
            receiving = false;
        }
    }

    private void notifyTorchChanged() {
        // Iterates a copy, for the same reason as wifiReceiver.
        for (ToggleObserver.Listener listener : new ArrayList<>(listeners)) {
            listener.onTorchChanged();
        }
    }

    private String findFlashCamera(CameraManager camera) {
        if (camera == null) {
            return null;
        }
        try {
            // Returns the first camera id whose characteristics report a flash.
            // Boolean.TRUE.equals treats a missing value as no flash.
            for (String id : camera.getCameraIdList()) {
                Boolean flash = camera.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // The settings panel's switches (SwitchPanelController). A switch that an app may not change
    // itself opens its system screen instead and returns false, so the panel keeps its state
    // until it reads the system again.

    public boolean isAirplaneModeOn(Context context) {
        // Any nonzero value of the global setting counts as on, and a missing setting reads as
        // off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean setAirplaneMode(Context context, boolean on, PermissionRequester requester) {
        SettingsLauncher.openWirelessOrAirplane(context);
        return false;
    }

    @SuppressWarnings("deprecation")
    public boolean isBluetoothOn(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // Without the Bluetooth permission isEnabled can throw SecurityException, which is
            // read here as off.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public boolean setBluetooth(Context context, boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean done = false;
        try {
            // Enabling or disabling directly is tried first. No adapter, a false answer or a
            // SecurityException all lead to the Bluetooth settings screen and a false result.
            done = adapter != null && (on ? adapter.enable() : adapter.disable());
        } catch (SecurityException e) {
            done = false;
        }
        if (!done) {
            SettingsLauncher.openBluetoothSettings(context);
        }
        return done;
    }

    public boolean isGpsOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean setGps(Context context, boolean on) {
        SettingsLauncher.openLocationSettings(context);
        return false;
    }

    /**
     * Read through WifiManager's hidden isWifiApEnabled; false when it can't be read.
     */
    public boolean isHotspotOn(Context context) {
        WifiManager wifi = getWifiManager(context);
        try {
            // The method is looked up by name with no parameters. Failing to find it, failing to
            // call it, or a null result on unboxing all land in the catch and give false.
            Method method = WifiManager.class.getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return wifi != null && (Boolean) method.invoke(wifi);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setHotspot(Context context, boolean on) {
        SettingsLauncher.openTetherSettings(context);
        return false;
    }

    public boolean isMobileDataOn(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // isDataEnabled can throw SecurityException without phone-state permission, which is
            // read here as off.
            return tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean setMobileData(Context context, boolean on) {
        SettingsLauncher.openRoamingSettings(context);
        return false;
    }

    public boolean isNfcSupported(Context context) {
        // A device without NFC hardware has no default adapter.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public boolean isNfcOn(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public boolean setNfc(Context context, boolean on) {
        SettingsLauncher.openNfcSettings(context);
        return false;
    }

    public boolean isTorchSupported(Context context) {
        // Supported means a camera with a flash was found, by the same search that setTorchEnabled
        // uses.
        return findFlashCamera((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)) != null;
    }

    /**
     * Muted means the ringer is silent or on vibrate.
     */
    public boolean isMuted(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public boolean setMute(Context context, boolean mute) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        try {
            // Muting always picks silent rather than vibrate, and unmuting picks normal.
            am.setRingerMode(mute ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAutoSyncOn(Context context) {
        // Reads the master auto-sync switch for all accounts. The context is not needed for it.
        return ContentResolver.getMasterSyncAutomatically();
    }

    public boolean setAutoSync(Context context, boolean on) {
        try {
            // Writing the master switch needs the sync settings permission. Without it the
            // SecurityException gives false.
            ContentResolver.setMasterSyncAutomatically(on);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAutoRotateOn(Context context) {
        // Only 1 counts as on. A missing setting reads as 0, which is off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Needs WriteSettingsPermission; without it nothing changes.
     */
    public boolean setAutoRotate(Context context, boolean on, PermissionRequester requester) {
        if (!WriteSettingsPermission.isGranted(context)) {
            return false;
        }
        try {
            // Written as 1 or 0, and putInt's own result is returned.
            return Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAutoBrightnessOn(Context context) {
        // A new controller comes from the factory on every call.
        return BrightnessControllerFactory.create(context).isAutoBrightness(context);
    }

    public boolean setAutoBrightness(Context context, boolean on, PermissionRequester requester) {
        // The result is switchMode's, which is called with !on and the caller's requester.
        return BrightnessControllerFactory.create(context).switchMode(context, !on, requester);
    }

    /**
     * None of the switches asks for a runtime permission, so no request waits for its result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
