/*
 * Counts named events in a properties table and reports the totals in batches. Counting, saving
 * and reporting run as messages on one Handler that init builds on the given looper. init loads
 * the table from a private file and queues a merge of counts kept in EventPrefs. countEvent queues
 * an increment with a debounced save. scheduleReport queues a delayed report that logs each count,
 * then clears the table and saves it.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

public class EventCounter implements Handler.Callback {
    private static final String COUNT_PREFIX = "count_";
    private static final int MSG_ADD_EVENT_COUNT = 1;
    private static final int MSG_SAVE_EVENT_COUNT = 2;
    private static final int MSG_SEND_EVENT_COUNT = 3;
    private static final int MSG_LOAD_MEMORY_COUNT = 4;

    /**
     * Shared static state: counts keyed by the prefix plus the event name, stored as decimal
     * strings.
     */
    private static Properties counters = new Properties();
    private static Handler handler;

    /**
     * Increments since the last successful save; reaching 10 forces an immediate save.
     */
    private int pendingCount;
    private static boolean started;

    private final Context context;

    private EventCounter(Context context) {
        this.context = context;
    }

    public static void init(Context context, Looper looper) {
        // Only the first call builds the handler and loads the file; later calls with another
        // context or looper are ignored.
        if (started) {
            return;
        }
        started = true;
        handler = new Handler(looper, new EventCounter(context));

        FileInputStream is = null;
        try {
            is = context.openFileInput("alex_fs");
            if (is != null) {
                counters.load(is);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "i_t_e");
                bundle.putString("text_s", "can not open alex_fs");
                UserExperiencePrefs.getInstance().logEvent(67247477, bundle);
            }
        } catch (IOException ignored) {
        } finally {
            if (is != null) {
                CursorCloser.close(is);
            }
        }

        // Queued after loading, so the merged counts add to those read from the file.
        handler.sendEmptyMessage(MSG_LOAD_MEMORY_COUNT);
    }

    /**
     * Each call cancels a pending report and restarts the 3 second delay, so a burst of calls
     * sends one report.
     */
    public static void scheduleReport() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_SEND_EVENT_COUNT);
        handler.sendEmptyMessageDelayed(MSG_SEND_EVENT_COUNT, 3000);
    }

    public static void countEvent(String name) {
        // Events counted before init are dropped.
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(MSG_ADD_EVENT_COUNT, name));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_EVENT_COUNT: {
                String key = COUNT_PREFIX + (String) msg.obj;
                int count = 0;
                count = Integer.parseInt(counters.getProperty(key, "0"));
                counters.setProperty(key, String.valueOf(count + 1));

                // Each increment pushes the pending save back by 3 seconds. On the tenth unsaved
                // increment the save goes to the head of the queue instead, so ten quick events
                // trigger one save right away.
                pendingCount++;
                handler.removeMessages(MSG_SAVE_EVENT_COUNT);
                if (pendingCount < 10) {
                    handler.sendEmptyMessageDelayed(MSG_SAVE_EVENT_COUNT, 3000);
                } else {
                    handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_SAVE_EVENT_COUNT));
                }
                break;
            }
            case MSG_SAVE_EVENT_COUNT: {
                FileOutputStream os = null;
                try {
                    os = context.openFileOutput("alex_fs", Context.MODE_PRIVATE);
                    counters.store(os, null);
                    // Only a successful write clears the pending count; a failure is logged and
                    // the save is retried after 3 seconds.
                    pendingCount = 0;
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "s_a_e");
                    bundle.putString("text_s", e.getMessage());
                    UserExperiencePrefs.getInstance().logEvent(67247477, bundle);
                    handler.sendEmptyMessageDelayed(MSG_SAVE_EVENT_COUNT, 3000);
                } finally {
                    if (os != null) {
                        CursorCloser.close(os);
                    }
                }
                break;
            }
            case MSG_SEND_EVENT_COUNT: {
                for (Enumeration<Object> names = counters.keys(); names.hasMoreElements(); ) {
                    String key = (String) names.nextElement();
                    if (key.startsWith(COUNT_PREFIX)) {
                        String event = key.substring(COUNT_PREFIX.length());
                        int count = 0;
                        try {
                            count = Integer.parseInt(counters.getProperty(key, "0"));
                        } catch (NumberFormatException ignore) {
                        }
                        if (count > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("event_name_s", event);
                            bundle.putInt("event_count_l", count);

                            // 每次上报之间稍作停顿
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                            }
                            UserExperiencePrefs.getInstance().logEvent(67297397, bundle);
                        }
                    }
                }
                // After logging, the table is emptied and saved, so the file no longer holds the
                // reported counts.
                StatsPrefs.setLastReportTime(System.currentTimeMillis());
                counters.clear();
                handler.sendEmptyMessage(MSG_SAVE_EVENT_COUNT);
                break;
            }
            case MSG_LOAD_MEMORY_COUNT: {
                // Counts kept in EventPrefs under the listed names are added to the table.
                // Removing the name list keeps a later load from merging the same names again, and
                // a save follows only if something was added.
                Set<String> names = EventPrefs.getStringSet("_e_n_s", (Set<String>) null);
                if (names != null) {
                    boolean added = false;
                    for (String name : names) {
                        int count = EventPrefs.getInt(COUNT_PREFIX + name, 0);
                        if (count > 0) {
                            String key = COUNT_PREFIX + name;
                            int countOld = Integer.parseInt(counters.getProperty(key, "0"));
                            counters.setProperty(key, String.valueOf(count + countOld));
                            added = true;
                        }
                    }
                    EventPrefs.remove("_e_n_s");
                    if (added) {
                        handler.sendEmptyMessageDelayed(MSG_SAVE_EVENT_COUNT, 3000);
                    }
                }
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
