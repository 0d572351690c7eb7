package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import java.util.EnumMap;

/**
 * The user experience program: the user's consent, kept in "l_core_sp" and on by default, and the
 * stats loggers, which drop events while consent is off.
 */
public class UserExperiencePrefs {
    private static final String KEY_ENABLED = "sp_key_user_experience_enabled";

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static UserExperiencePrefs sInstance;
    private static boolean sDebug;
    private static Class<?> sMonitorClass;
    private static final EnumMap<MonitorOption, Boolean> sOptions = new EnumMap<>(MonitorOption.class);

    private static final StarkLogger DEFAULT_LOGGER = new StarkLogger(new StarkLogger(null)) {
        @Override
        public void log(int eventId, Bundle data) {
            if (isEnabled()) {
                super.log(eventId, data);
            }
        }
    };

    public static synchronized UserExperiencePrefs getInstance() {
        if (sInstance == null) {
            sInstance = new UserExperiencePrefs();
        }
        return sInstance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Switches of the user-experience monitor, set once at start: its debug mode, the class that
     * handles what it watches, and its options (all off unless set).
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setMonitorClass(Context context, Class<?> monitorClass) {
        sMonitorClass = monitorClass;
    }

    public static void setOption(MonitorOption option, boolean enabled) {
        sOptions.put(option, enabled);
    }

    private static Context getContext() {
        return sContext != null ? sContext : AppContextHolder.getContext();
    }

    public static boolean isEnabled() {
        return PrefUtils.getBoolean(getContext(), "l_core_sp", KEY_ENABLED, true);
    }

    public static void enable() {
        PrefUtils.putBoolean(getContext(), "l_core_sp", KEY_ENABLED, true);
    }

    public static void disable() {
        PrefUtils.putBoolean(getContext(), "l_core_sp", KEY_ENABLED, false);
    }

    /**
     * Two layers: the consent check, then delivery.
     */
    public static StarkLogger getDefaultLogger() {
        return DEFAULT_LOGGER;
    }

    /**
     * A layer over the default logger, so three layers in all. The tag only names the caller; every
     * tag ends at the same default logger.
     */
    public static StarkLogger getLogger(String tag) {
        return new StarkLogger(DEFAULT_LOGGER);
    }

    public void logEvent(int eventId, Bundle data) {
        DEFAULT_LOGGER.log(eventId, data);
    }

    /**
     * Reports a setting switched from one state to another, e.g. ("x", false, true).
     */
    public void record(String name, boolean from, boolean to) {
        report(name, String.valueOf(from), String.valueOf(to));
    }

    /**
     * Reports a setting changed from one value to another, as an operation event.
     */
    public void report(String name, String from, String to) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("from_state_s", from);
        bundle.putString("to_state_s", to);
        logEvent(67244405, bundle);
    }
}
