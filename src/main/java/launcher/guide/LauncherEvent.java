package launcher.guide;

/**
 * An event posted on the launcher's event channel (StatisticsLogger.get(1010000)). type says what
 * happened; data and value carry what the event needs, e.g. an int[] of columns and rows for
 * 1010016, or a package name and -1/0 for 1010010.
 */
public class LauncherEvent {
    public final int type;
    public final Object data;
    public final Object value;

    public LauncherEvent(int type) {
        this(type, null, null);
    }

    public LauncherEvent(int type, Object data) {
        this(type, data, null);
    }

    public LauncherEvent(int type, Object data, Object value) {
        this.type = type;
        this.data = data;
        this.value = value;
    }
}
