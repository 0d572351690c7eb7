/*
 * Counts active users of a helper process by id. Once the last one unregisters, it starts a thread
 * that waits ten seconds and then kills the current process if no id has registered meanwhile and
 * the process name is the given package, a colon and one of PROCESS_NAMES. register and unregister
 * are static synchronized, and the watchdog's final check also locks ProcessWatchdog.class, so
 * that check cannot interleave with a registration.
 */
package launcher.guide;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessWatchdog {

    /**
     * Process suffixes the watchdog matches: a process named pkg:news matches, pkg alone does not.
     */
    public static final String[] PROCESS_NAMES = {"customize", "sto", "redi", "redi2", "search",
            "booster", "lucky", "bridge", "ss", "news", "fb"};

    private static ProcessWatchdog instance;
    private static String processPrefix;
    private Thread watchdogThread;
    private List<Integer> activeIds;

    private Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            try {
                // An interrupt from a newer watchdog lands here and is swallowed, so the older
                // thread ends without killing anything.
                Thread.sleep(10 * 1000);

                // only watch process
                synchronized (ProcessWatchdog.class) {
                    if (activeIds.size() == 0 && isWatchedProcess(CommonUtils.getProcessName())) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // A null or empty process name is never treated as watched.
        private boolean isWatchedProcess(String name) {
            boolean data = !TextUtils.isEmpty(name);
            if (data) {
                String process = null;
                for (final String val : PROCESS_NAMES) {
                    process = processPrefix + ":" + val;
                    if (name.equals(process)) return true;
                }
                return false;
            } else {
                return data;
            }
        }
    };

    private static synchronized ProcessWatchdog getInstance() {
        if (instance == null) {
            instance = new ProcessWatchdog();
        }
        return instance;
    }

    private ProcessWatchdog() {
        activeIds = new ArrayList<>();
    }

    public static synchronized void register(String prefix, Integer id) {
        ProcessWatchdog instance = ProcessWatchdog.getInstance();
        instance.activeIds.add(id);

        if (instance.activeIds.size() == 1) checkProcessName();
    }

    private static void checkProcessName() {
        String processName = CommonUtils.getProcessName();
        if (TextUtils.isEmpty(processName)) return;
    }

    public static synchronized void unregister(String prefix, Integer id, String pkg) {
        ProcessWatchdog instance = ProcessWatchdog.getInstance();
        // The Integer argument selects List.remove(Object), so the first equal id is removed
        // rather than an index. Unknown ids change nothing.
        instance.activeIds.remove(id);
        // The package stored here is the prefix the watchdog matches process names against.
        processPrefix = pkg;
        instance.startWatchdog();
    }

    /**
     * Acts only when no ids remain. Any earlier pending watchdog is interrupted, so only the
     * latest countdown can kill the process.
     */
    private void startWatchdog() {
        if (activeIds.size() == 0) {
            verifyProcess();
            if (watchdogThread != null) {
                watchdogThread.interrupt();
            }
            watchdogThread = new Thread(watchdog);
            watchdogThread.start();
        }
    }

    private void verifyProcess() {
        String processName = CommonUtils.getProcessName();
        if (TextUtils.isEmpty(processName)) return;
    }
}
