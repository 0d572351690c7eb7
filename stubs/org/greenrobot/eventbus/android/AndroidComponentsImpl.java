package org.greenrobot.eventbus.android;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

/**
 * Stand-in for the Android EventBus library's components (the org.greenrobot:eventbus AAR, which
 * Maven can't put on a class path). With this class present, eventbus-java accepts registrations
 * on Android, delivers ThreadMode.MAIN events on the main looper and logs to logcat.
 */
public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new LogcatLogger(), new DefaultAndroidMainThreadSupport());
    }

    static class LogcatLogger implements Logger {
        @Override
        public void log(Level level, String msg) {
            Log.println(priority(level), "EventBus", msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            Log.println(priority(level), "EventBus", msg + "\n" + Log.getStackTraceString(th));
        }

        private static int priority(Level level) {
            if (level.intValue() >= Level.SEVERE.intValue()) {
                return Log.ERROR;
            } else if (level.intValue() >= Level.WARNING.intValue()) {
                return Log.WARN;
            }
            return Log.DEBUG;
        }
    }
}
