/*
 * Drives a panel of system toggles such as Wi-Fi, Bluetooth, GPS, torch and mute. Lists are built
 * on a background pool with bolts Task and delivered on the UI thread, where they replace the
 * shared switchList that refreshAsync later re-reads. A click asks ToggleManager for the item's
 * next state, and the item advances and the listener is told only when that call reports success.
 * Torch changes arrive from ToggleManager through the Listener interface. A locale change finishes
 * the activity, and destroy stops callbacks, unregisters the receiver and leaves ToggleManager.
 */
package launcher.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.widget.BrightnessSeekBar;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Manage all switches
 *
 */
 public class SwitchPanelController implements ToggleObserver.Listener {
    private static final String TAG = "lp.cbj";

    /**
     * The application context is used for state queries and resources, so the controller does not
     * hold the Activity strongly.
     */
    private final Context appContext;
    /**
     * The ToggleManager singleton performs the system changes and reports torch changes back to
     * this controller as its listener.
     */
    private final ToggleManager switchManager;
    /**
     * Held weakly so a finished activity can be collected; it may read as null, and callers then
     * fall back to appContext.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Set by destroy; the load and refresh completions check it on the UI thread and drop their
     * results once it is set.
     */
    private boolean isDestroyed;

    /**
     * Holds the last list delivered on the UI thread and starts empty, so a refresh before any
     * load walks nothing.
     */
    private SwitchList switchList = new SwitchList();

    /**
     * Holds the torch item from the most recent createSwitch(13), so torch callbacks can update it
     * without searching the list; it is null until a torch switch is built.
     */
    private SwitchItem torchItem = null;

    /**
     * 开关状态变化监听器
     */
    private OnSwitchChangedListener listener;

    /**
     * Finishes the activity on a locale change, because SwitchState titles are resolved to strings
     * once at creation and would not follow the new locale.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                return;
            }

            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SwitchPanelController controller, SwitchItem item);
    }

    /**
     * Registers with ToggleManager and for locale broadcasts here, so destroy has to be called to
     * undo both.
     */
    public SwitchPanelController(Activity activity, OnSwitchChangedListener lst) {

        activityRef = new WeakReference<Activity>(activity);
        appContext = AppContextHolder.getContext();
        listener = lst;

        switchManager = ToggleManager.getInstance(appContext);
        switchManager.addListener(this);

        // 监听语言切换
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ReceiverHelper.register(activity, receiver, filter);
    }

    public void onSwitchClicked(final View v, final SwitchItem item) {
        // A busy item ignores clicks; for the torch, onTorchStarting marks it busy until
        // onTorchStateChanged clears it.
        if (item.isBusy()) {
            return;
        }

        // Busy is set only for the synchronous toggle call and is cleared in finally, even when
        // performToggle throws or takes the early return on the Samsung path.
        try {
            item.markBusy();
            performToggle(v, item);
        } finally {
            item.clearBusy();
        }
    }

    // 切换开关状态
    private void performToggle(final View v, final SwitchItem item) {
        // Stays false unless a branch gets success from ToggleManager or, for mute, reaches the
        // line after setMute; only then does the item advance.
        boolean selected = false;

        Activity activity = activityRef.get();
        // Falls back to the application context if the activity has been collected.
        Context context = activity == null ? appContext : activity;

        switch (item.type) {
            case 4:
                EventTracker2.logEvent("wifi", "click");
                // The target is read from the next state, not the current one: with the item at
                // off (0), the next state is on (1), so true is requested.
                selected = switchManager.setWifiEnabled(context, item.getNextState().state == 1);

                break;

            case 1:
                EventTracker2.logEvent("airplane_mode", "click");
                selected = switchManager.setAirplaneMode(context, item.getNextState().state == 1,
                        new PermissionRequester() {
                            @Override
                            public void requestPermissions(String[] requiredPermissions, Task<Boolean>.TaskCompletionSource whenFinished) {
                                whenFinished.setResult(Boolean.TRUE);
                            }
                        });

                break;

            case 7:
                EventTracker2.logEvent("bluetooth", "click");
                selected = switchManager.setBluetooth(context, item.getNextState().state == 1);

                break;

            case 11:
                EventTracker2.logEvent("GPS", "click");
                selected = switchManager.setGps(context, item.getNextState().state == 1);

                break;

            case 3:
                EventTracker2.logEvent("hotspot", "click");
                selected = switchManager.setHotspot(context, item.getNextState().state == 1);

                break;

            case 2:
                EventTracker2.logEvent("data", "click");
                selected = switchManager.setMobileData(context, item.getNextState().state == 1);

                break;

            case 13:
                EventTracker2.logEvent("torch", "click");
                // selected stays false for the torch, so the item here does not advance; its state
                // is moved only by the torch callbacks below.
                switchManager.setTorchEnabled(context, item.getNextState().state == 1 ? true : false);
                break;

            case 12:
                EventTracker2.logEvent("NFC", "click");
                selected = switchManager.setNfc(context, item.getNextState().state == 1);

                break;

            case 5:
                EventTracker2.logEvent("ringtone", "click");
                try {
                    // On a Samsung device where both the app's target SDK and the device are at
                    // API 23 or higher, the click opens settings and returns before the selected
                    // check.
                    if (DeviceInfo.isSamsung() && AppContextHolder.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        SettingsLauncher.openSettings(context);
                        return;
                    }
                    if (WriteSettingsPermission.isGranted(context)) {
                        // The result of setMute is not read; reaching this line counts as success.
                        switchManager.setMute(context, item.getNextState().state == 1);
                        selected = true;
                    } else {
                        // Without write-settings permission, a permission request is started and
                        // the item stays as it was.
                        BrightnessSeekBar.getWriteSettingPermission();
                    }
                } catch (Exception e) {
                    // Any exception in the ringtone branch falls back to opening settings.
                    SettingsLauncher.openSettings(context);
                }

                break;

            case 14:
                EventTracker2.logEvent("auto_sync", "click");
                selected = switchManager.setAutoSync(context, item.getNextState().state == 1);

                break;

            case 10:
                EventTracker2.logEvent("auto_rotate", "click");
                // Rotation and brightness both need write-settings permission first; otherwise a
                // permission request is started and selected stays false.
                if (WriteSettingsPermission.isGranted(context)) {
                    // 已经授权修改设置
                    selected = switchManager.setAutoRotate(context, item.getNextState().state == 1,
                            new PermissionRequester() {
                                @Override
                                public void requestPermissions(String[] requiredPermissions, Task<Boolean>.TaskCompletionSource whenFinished) {
                                    whenFinished.setResult(Boolean.TRUE);
                                }
                            });
                } else {
                    // 未获得修改设置权限，申请修改设置权限
                    BrightnessSeekBar.getWriteSettingPermission();
                }

                break;

            case 9:
                EventTracker2.logEvent("auto_brightness", "click");
                if (WriteSettingsPermission.isGranted(context)) {
                    // 已经授权修改设置
                    selected = switchManager.setAutoBrightness(activity, item.getNextState().state == 1, new PermissionRequester() {
                        @Override
                        public void requestPermissions(String[] requiredPermissions, Task<Boolean>.TaskCompletionSource whenFinished) {
                            whenFinished.setResult(Boolean.TRUE);
                        }
                    });
                } else {
                    // 未获得修改设置权限，申请修改设置权限
                    BrightnessSeekBar.getWriteSettingPermission();
                }

                break;

            default:
                break;
        }

        if (selected) {
            // 只有能确定已经调用系统API时才调用
            item.advanceState();
            // The listener receives the item after it has advanced, so it sees the new current
            // state.
            if (listener != null) {
                listener.onSwitchChanged(this, item);
            }
        }
    }

    /**
     * 异步加载开关列表项
     */
    public void loadSwitches(final ResultCallback2<SwitchList> cb, final int... types) {
        // Builds the list for the given types on the background pool, then delivers it on the UI
        // thread; it becomes switchList only if destroy has not been called by then.
        Task.call(new Callable<SwitchList>() {
            @Override
            public SwitchList call() throws Exception {
                return loadSwitchesFor(types);
            }
        }, BackgroundExecutor.Pool.get()).continueWith(new Continuation<SwitchList, Void>() {
            @Override
            public Void then(Task<SwitchList> task) throws Exception {
                return onSwitchesLoaded(cb, task);
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private SwitchList loadSwitchesFor(final int[] types) {
        return buildSwitchList(types);
    }

    private Void onSwitchesLoaded(ResultCallback2<SwitchList> cb, Task<SwitchList> r) throws Exception {
        // After destroy, the result is dropped and cb is never called.
        if (isDestroyed)
            return null;

        // Replaces the shared list that refreshAsync later walks, then passes the same instance to
        // cb with code 0 and no error.
        switchList = r.getResult();
        cb.onResult(0, null, switchList);

        return null;
    }

    /**
     * 异步加载开关列表项
     */
    public void requestAllSwitches(final ResultCallback2<SwitchList> cb) {
        // Follows the same flow as loadSwitches, but for every type from 1 to 13.
        Task.call(new Callable<SwitchList>() {
            @Override
            public SwitchList call() throws Exception {
                return loadAllSwitches();
            }
        }, BackgroundExecutor.Pool.get()).continueWith(new Continuation<SwitchList,Void>() {
            @Override
            public Void then(Task<SwitchList> task) throws Exception {
                return onAllSwitchesLoaded(cb, task);
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private SwitchList loadAllSwitches() throws Exception {
        return buildAllSwitches();
    }

    private Void onAllSwitchesLoaded(ResultCallback2<SwitchList> cb, Task<SwitchList> r) throws Exception {
        if (isDestroyed)
            return null;

        switchList = r.getResult();
        cb.onResult(0, null, switchList);

        return null;
    }

    /**
     * Marks the controller destroyed so pending loads and refreshes drop their results,
     * unregisters the locale receiver if the activity still exists, and stops ToggleManager
     * callbacks; background work already started still runs.
     */
    public void destroy() {
        isDestroyed = true;
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // If the activity was already collected, the receiver is not unregistered here.
            ReceiverHelper.unregister(activity, receiver);
        }
        this.listener = null;
        this.switchManager.removeListener(this);
    }

    /**
     * Builds a new list on the background thread without touching the switchList field.
     * Unsupported types and types without a case are skipped. A type given twice yields two items.
     */
    private SwitchList buildSwitchList(final int[] types) {
        SwitchList list = new SwitchList();
        for (int type : types) {
            // isSupported filters out NFC and the torch on devices without them; every other type
            // passes.
            if (!isSupported(type)) {
                // 不支持的设备
                continue;
            }
            SwitchItem item = createSwitch(type);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Walks types 1 through 13 in order. Numbers with no case in createSwitch, such as 6 and 8,
     * return null and are skipped, and 14 lies outside the range.
     */
    private SwitchList buildAllSwitches() {
        SwitchList list = new SwitchList();
        for (int type = 1; type <= 13; type++) {
            if (!isSupported(type)) {
                continue;
            }
            SwitchItem item = createSwitch(type);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Only NFC (12) and the torch (13) are checked against the device; every other type counts as
     * supported.
     */
    private boolean isSupported(int type) {
        if (type == 12 && !switchManager.isNfcSupported(appContext)) {
            return false;
        } else if (type == 13 && !switchManager.isTorchSupported(appContext)) {
            return false;
        }

        return true;
    }

    private SwitchItem createSwitch(int type) {
        // Stays null for types without a case, and for NFC when the device lacks it.
        SwitchItem sw = null;

        switch (type) {
            case 4:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_wifi,
                        R.drawable.switch_wifi_on,
                        R.drawable.switch_wifi_off));
                // Each item starts from the live system state: on maps to 1 and off to 0, matching
                // the values that createStates gives.
                sw.setStateByValue(switchManager.isWifiOn(appContext) ? 1 : 0);

                break;

            case 1:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_airmode,
                        R.drawable.switch_airplane_on,
                        R.drawable.switch_airplane_off));
                sw.setStateByValue(switchManager.isAirplaneModeOn(appContext) ? 1 : 0);
                break;

            case 7:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_bluetooth,
                        R.drawable.switch_blue_on,
                        R.drawable.switch_blue_off));
                sw.setStateByValue(switchManager.isBluetoothOn(appContext) ? 1 : 0);

                break;

            case 11:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_gps_mode,
                        R.drawable.switch_gps_on,
                        R.drawable.switch_gps_off));
                sw.setStateByValue(switchManager.isGpsOn(appContext) ? 1 : 0);

                break;

            case 3:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_wifiap,
                        R.drawable.switch_hotspot_on,
                        R.drawable.switch_hotspot_off));
                sw.setStateByValue(switchManager.isHotspotOn(appContext) ? 1 : 0);

                break;

            case 2:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_data_notify,
                        R.drawable.switch_data_on,
                        R.drawable.switch_data_off));
                sw.setStateByValue(switchManager.isMobileDataOn(appContext) ? 1 : 0);

                break;

            case 13:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_torch,
                        R.drawable.switch_torch_on,
                        R.drawable.switch_torch_off));
                sw.setStateByValue(switchManager.isTorchOn(appContext) ? 1 : 0);

                // Remembered for the torch callbacks; a later build replaces it, so only the
                // newest torch item receives updates.
                this.torchItem = sw;
                break;

            case 12:
                // Checked again here, so createSwitch on its own never builds an NFC item on a
                // device without NFC.
                if (switchManager.isNfcSupported(appContext)) {
                    sw = new SwitchItem(type, createStates(
                            R.string.switcher_nfc,
                            R.drawable.switch_nfc_on,
                            R.drawable.switch_nfc_off));
                    sw.setStateByValue(switchManager.isNfcOn(appContext) ? 1 : 0);
                }
                break;

            case 5:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_mute,
                        R.drawable.switch_mute_on,
                        R.drawable.switch_mute_off));
                // Muted maps to 1, so the on icon stands for muted.
                sw.setStateByValue(switchManager.isMuted(appContext) ? 1 : 0);

                break;

            case 10:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_screen_rotate,
                        R.drawable.switch_rotate_on,
                        R.drawable.switch_rotate_off));
                sw.setStateByValue(switchManager.isAutoRotateOn(appContext) ? 1 : 0);

                break;

            case 9:
                sw = new SwitchItem(type, createStates(
                        R.string.switcher_brightness_auto,
                        R.drawable.switch_briteness_on,
                        R.drawable.switch_briteness_off));
                sw.setStateByValue(switchManager.isAutoBrightnessOn(appContext) ? 1 : 0);

                break;

            default:
                break;
        }

        return sw;
    }

    /**
     * Builds a two-state pair with the same title on both: index 0 is on (value 1) and index 1 is
     * off (value 0). With this order, an item at index 0 advances to index 1, which is off, and
     * from there wraps back to on.
     */
    private SwitchState[] createStates(int txtRid, int drbRid, int drwRid) {
        Drawable on = DrawableUtils.getDrawable(appContext, drbRid);
        Drawable off = DrawableUtils.getDrawable(appContext, drwRid);
        return new SwitchState [] {
                new SwitchState(1, txtRid, on),
                new SwitchState(0, txtRid, off)
        };
    }

    /**
     * Rereads every item's system state on the background pool, then reports each item to the
     * listener on the UI thread unless the controller has been destroyed.
     */
    public void refreshAsync() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return refreshSwitchStates();
            }
        }, BackgroundExecutor.Pool.get()).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                return onRefreshed(task);
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Void refreshSwitchStates() throws Exception {
        // Items are updated in place, so the objects the UI already holds carry the new states
        // when onRefreshed notifies.
        final int sz = switchList.size();
        for (int i = 0; i < sz; i++) {
            SwitchItem item = switchList.get(i);
            // 刷新开关状态
            updateSwitchState(item);
        }
        return null;
    }

    private Void onRefreshed(Task<Void> r) throws Exception {
        if (isDestroyed)
            return null;

        final int sz = switchList.size();
        // Every item is reported, whether or not its state changed.
        if (listener != null) {
            for (int i = 0; i < sz; i++) {
                SwitchItem item = switchList.get(i);
                listener.onSwitchChanged(this, item);
            }
        }
        return null;
    }

    /**
     * Sets the current index from the live system state; an item type with no case throws
     * StateException, so every type placed in the list needs a case here.
     */
    private void updateSwitchState(SwitchItem item) {
        switch (item.type) {
            case 4: {
                int state = switchManager.isWifiOn(appContext) ? 1 : 0;
                // Only while Wi-Fi is on is the on-state title replaced with the network name;
                // while it is off, the on state keeps the title from the last refresh.
                if (state != 0) {
                    // 已连接时以当前网络名作为标题
                    String ssid = switchManager.getWifiName();
                    // A null SSID or the literal "<unknown ssid>" falls back to the plain Wi-Fi
                    // label; a network named Home gives the title Home.
                    String title = "<unknown ssid>".equals(ssid) || ssid == null
                            ? appContext.getResources().getString(R.string.switcher_wifi) : ssid;
                    // findState(1) is not null for items built by createStates, since each of them
                    // holds a state with value 1.
                    item.findState(1).title = title;
                }
                item.setStateByValue(state);

                break;
            }

            case 1:
                item.setStateByValue(switchManager.isAirplaneModeOn(appContext) ? 1 : 0);

                break;

            case 7:
                item.setStateByValue(switchManager.isBluetoothOn(appContext) ? 1 : 0);

                break;

            case 11:
                item.setStateByValue(switchManager.isGpsOn(appContext) ? 1 : 0);

                break;

            case 3:
                item.setStateByValue(switchManager.isHotspotOn(appContext) ? 1 : 0);

                break;

            case 2:
                item.setStateByValue(switchManager.isMobileDataOn(appContext) ? 1 : 0);

                break;

            case 13:
                item.setStateByValue(switchManager.isTorchOn(appContext) ? 1 : 0);

                break;

            case 12:
                item.setStateByValue(switchManager.isNfcOn(appContext) ? 1 : 0);

                break;

            case 5:
                // As in createSwitch, this maps "muted" to state 1.
                item.setStateByValue(switchManager.isMuted(appContext) ? 1 : 0);

                break;

            case 14:
                item.setStateByValue(switchManager.isAutoSyncOn(appContext) ? 1 : 0);

                break;

            case 10:
                item.setStateByValue(switchManager.isAutoRotateOn(appContext) ? 1 : 0);

                break;

            case 9:
                item.setStateByValue(switchManager.isAutoBrightnessOn(appContext) ? 1 : 0);

                break;

            default:
                throw new StateException("Buggy!");
        }
    }

    /**
     * Forwards permission results to ToggleManager; the controller does nothing else with them.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (switchManager != null) {
            switchManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the torch as off and busy while it starts, so clicks on it are ignored until
     * onTorchStateChanged clears busy; the view and the listener are told at once.
     */
    public void onTorchStarting() {
        if (this.torchItem != null) {
            // 数据变化通知
            this.torchItem.setStateByValue(0);
            this.torchItem.markBusy();
            this.torchItem.markDirtyAndNotify();

            if (this.listener != null) {
                this.listener.onSwitchChanged(this,this.torchItem);
            }
        }
    }

    /**
     * Does nothing until a torch item has been built; otherwise it clears busy before applying the
     * reported state, so the item accepts clicks again.
     */
    public void onTorchStateChanged(boolean on) {
        if (this.torchItem != null) {
            // 数据变化通知
            this.torchItem.clearBusy();
            this.torchItem.setStateByValue(on ? 1 : 0);

            this.torchItem.markDirtyAndNotify();

            if (this.listener != null) {
                this.listener.onSwitchChanged(this,this.torchItem);
            }
        }
    }

    /**
     * ToggleManager reports a torch change after the torch is on or off.
     */
    @Override
    public void onTorchChanged() {
        // Reads the state from ToggleManager at the time of the call rather than receiving it with
        // the callback.
        onTorchStateChanged(switchManager.isTorchOn(appContext));
    }

    /**
     * This and the Listener callbacks below do nothing here; a Wi-Fi name change shows up only on
     * the next refreshAsync.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onWifiNameChanged(String data) {

    }

    @Override
    public void onSignalChanged(int current, int max) {

    }

    @Override
    public void onModeChanged(int data) {

    }

    @Override
    public void onTick() {

    }

    @Override
    public void onWifiStateChanged(boolean enable) {

    }

    /**
     * 开启功能设置界面
     */
    public boolean queryState(Context context, SwitchItem item) {
        // Opens the system settings page for the item's type and returns whether it opened. It
        // returns false for a null item and always false for the torch, which has no page here; a
        // type with no case throws StateException.
        boolean opened = false;
        if (item != null) {
            switch (item.type) {
                case 4:
                    EventTracker2.logSettings("wifi");
                    opened = SettingsLauncher.openWifiSettings(context);
                    break;

                case 1:
                    EventTracker2.logSettings("airplane_mode");
                    opened = SettingsLauncher.openWirelessOrAirplane(context);
                    break;

                case 7:
                    EventTracker2.logSettings("bluetooth");
                    opened = SettingsLauncher.openBluetoothSettings(context);
                    break;

                case 11:
                    EventTracker2.logSettings("GPS");
                    opened = SettingsLauncher.openLocationSettings(context);
                    break;

                case 3:
                    EventTracker2.logSettings("hotspot");
                    opened = SettingsLauncher.openTetherSettings(context);
                    break;

                case 2:
                    EventTracker2.logSettings("data");
                    opened = SettingsLauncher.openRoamingSettings(context);
                    break;

                case 13:
                    EventTracker2.logSettings("torch");
                    break;

                case 12:
                    EventTracker2.logSettings("NFC");
                    opened = SettingsLauncher.openNfcSettings(context);
                    break;

                case 14:
                    EventTracker2.logSettings("auto_sync");
                    opened = SettingsLauncher.openSyncSettings(context);
                    break;
                // Rotation and brightness both open the display settings.
                case 10:
                    EventTracker2.logSettings("auto_rotate");
                    opened = SettingsLauncher.openDisplaySettings(context);
                    break;
                case 9:
                    EventTracker2.logSettings("auto_brightness");
                    opened = SettingsLauncher.openDisplaySettings(context);
                    break;

                case 5:
                    EventTracker2.logSettings("ringtone");
                    opened = SettingsLauncher.openSoundSettings(context);
                    break;
                default:
                    throw new StateException("Buggy!");
            }
        }
        return opened;
    }

}
