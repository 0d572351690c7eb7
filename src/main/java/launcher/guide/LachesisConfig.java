package launcher.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Which keep-alive daemons the app wants (each named by its builder) and how often they wake it.
 */
public class LachesisConfig {
    private final List<Object> daemons = new ArrayList<>();
    private long interval;

    public LachesisConfig addDaemon(Object daemonBuilder) {
        daemons.add(daemonBuilder);
        return this;
    }

    public LachesisConfig setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
