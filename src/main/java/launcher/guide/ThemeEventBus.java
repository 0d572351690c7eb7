package launcher.guide;

import org.greenrobot.eventbus.EventBus;

/**
 * The theme screens' own EventBus, apart from the default one.
 */
public class ThemeEventBus extends EventBus {
    private static volatile ThemeEventBus instance;

    public static ThemeEventBus getInstance() {
        if (instance == null) {
            synchronized (ThemeEventBus.class) {
                if (instance == null) {
                    instance = new ThemeEventBus();
                }
            }
        }
        return instance;
    }
}
