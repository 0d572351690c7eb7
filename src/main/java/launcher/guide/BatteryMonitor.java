/*
 * Keeps the last battery state read from a battery broadcast Intent and passes changes on to
 * registered listeners. updateFromIntent is the only way state changes. It hands the raw Intent to
 * every listener, then feeds plugged, level and temperature through private setters. Each setter
 * notifies listeners only when its value differs from the stored one. A listener added later gets
 * the current plugged, level and temperature at once, so it need not wait for the next broadcast.
 */
package launcher.guide;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatteryMonitor {

    private Intent intent = null;

    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * built object.
     */
    public volatile static BatteryMonitor instance = null;


    private int level = 0;
    private int temperature = 0;
    private boolean plugged = false;
    private List<BatteryListener> listeners;

    private BatteryMonitor() {
        listeners = new ArrayList<BatteryListener>();
    }

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor();
                }
            }
        }
        return instance;
    }

    public void updateFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.intent = intent;
        List<BatteryListener> arr = getListeners();
        for (Iterator<BatteryListener> it = arr.iterator(); it.hasNext(); ) {
            BatteryListener ln = it.next();
            // onIntentChanged reaches every listener on each non-null call, even when no stored
            // value changes.
            ln.onIntentChanged(this.intent);
        }
        // Any non-zero plugged extra counts as plugged. A missing level extra reads as 45 and a
        // missing temperature as 0.
        boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 45);
        int temperature = intent
                .getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The setters run in this order, so listeners see plugged, then level, then temperature
        // callbacks. Each setter follows its own callback with onChanged, so one broadcast that
        // changes all three fires onChanged three times.
        setPlugged(plugged);
        setLevel(level);
        setTemperature(temperature);
    }


    private void setLevel(int newLevel) {
        boolean changed = (level != newLevel);
        level = newLevel;
        if (changed) {
            List<BatteryListener> arr = getListeners();
            for (Iterator<BatteryListener> it = arr.iterator(); it.hasNext(); ) {
                BatteryListener ln = it.next();
                ln.onLevelChanged(level);
                ln.onChanged();
            }
        }
    }


    private void setTemperature(int temp) {
        boolean changed = (temperature != temp);
        temperature = temp;
        if (changed) {
            List<BatteryListener> arr = getListeners();
            for (Iterator<BatteryListener> it = arr.iterator(); it.hasNext(); ) {
                BatteryListener ln = it.next();
                ln.onTemperatureChanged(temperature);
                ln.onChanged();
            }
        }
    }

    private void setPlugged(boolean newPlugged) {
        boolean changed = (plugged != newPlugged);
        plugged = newPlugged;
        if (changed) {
            List<BatteryListener> arr = getListeners();
            for (Iterator<BatteryListener> it = arr.iterator(); it.hasNext(); ) {
                BatteryListener ln = it.next();
                ln.onPluggedChanged(plugged);
                ln.onChanged();
            }
        }
    }

    public int getLevel() {
        return level;
    }

    /**
     * The stored value is the raw extra in tenths of a degree Celsius, so 352 returns 35.2.
     * Listeners' onTemperatureChanged gets the raw 352 instead.
     */
    public float getTemperature() {
        return temperature * 0.1f;
    }

    public boolean isPlugged() {
        return plugged;
    }


    /**
     * Replays the current state to the new listener, without onChanged or onIntentChanged. A null
     * listener is ignored, and the list accepts the same listener twice.
     */
    public void addListener(BatteryListener ln) {
        if (ln == null) {
            return;
        }
        getListeners().add(ln);
        ln.onPluggedChanged(plugged);
        ln.onLevelChanged(level);
        ln.onTemperatureChanged(temperature);
    }

    public void removeListener(BatteryListener ln) {
        if (ln == null) {
            return;
        }
        getListeners().remove(ln);
    }

    public void clearListeners() {
        getListeners().clear();
    }

    /**
     * Empty implementation, so a listener can override only the callbacks it needs.
     */
    public static class BatteryListenerAdapter implements BatteryListener {

        @Override
        public void onChanged() {
        }

        @Override
        public void onTemperatureChanged(float temperature) {
        }

        @Override
        public void onLevelChanged(int level) {
        }

        @Override
        public void onIntentChanged(Intent intent) {
        }

        @Override
        public void onPluggedChanged(boolean plugged) {
        }
    }

    private synchronized List<BatteryListener> getListeners() {
        return listeners;
    }

    public interface BatteryListener {
        public void onChanged();

        public void onTemperatureChanged(float temperature);

        public void onLevelChanged(int level);

        public void onIntentChanged(Intent intent);

        public void onPluggedChanged(boolean plugged);
    }
}
