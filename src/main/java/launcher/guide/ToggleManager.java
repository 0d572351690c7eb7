package launcher.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and switches Wi-Fi and the torch through the platform's WifiManager and CameraManager, and
 * tells its listeners when either changes. The system broadcasts are received only while a
 * listener is added.
 */
public class ToggleManager {
    private static final int SIGNAL_LEVELS = 5;

    private static ToggleManager instance;

    private final Context context;
    private final List<ToggleObserver.Listener> listeners = new ArrayList<>();
    private boolean torchOn;
    private boolean receiving;

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            List<ToggleObserver.Listener> copy = new ArrayList<>(listeners);
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                for (ToggleObserver.Listener listener : copy) {
                    listener.onWifiStateChanged(state == WifiManager.WIFI_STATE_ENABLED);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                String name = getWifiName();
                for (ToggleObserver.Listener listener : copy) {
                    listener.onWifiNameChanged(name);
                }
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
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
            if (enabled == torchOn) {
                return;
            }
            torchOn = enabled;
            notifyTorchChanged();
        }
    };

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
    public void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifi = getWifiManager(context);
        if (wifi != null) {
            wifi.setWifiEnabled(enabled);
        }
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
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public boolean isTorchOn(Context context) {
        return torchOn;
    }

    /**
     * Switches the torch of the first camera that has a flash; does nothing on a device without
     * one.
     */
    public void setTorchEnabled(Context context, boolean enabled) {
        CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String cameraId = findFlashCamera(camera);
        if (cameraId == null) {
            return;
        }
        try {
            camera.setTorchMode(cameraId, enabled);
        } catch (CameraAccessException e) {
            return;
        }
        if (torchOn != enabled) {
            torchOn = enabled;
            notifyTorchChanged();
        }
    }

    public void addListener(ToggleObserver.Listener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!receiving) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, filter);
            CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (camera != null) {
                camera.registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
            }
            receiving = true;
        }
    }

    public void removeListener(ToggleObserver.Listener listener) {
        listeners.remove(listener);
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
        for (ToggleObserver.Listener listener : new ArrayList<>(listeners)) {
            listener.onTorchChanged();
        }
    }

    private String findFlashCamera(CameraManager camera) {
        if (camera == null) {
            return null;
        }
        try {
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
}
