package launcher.guide;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.selvatia.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the apps that have processes running besides this one, one ProcessRunningInfo per
 * package with the memory its processes use, and reports the steps to a callback.
 */
public class ProcessScanner {
    private final Context context;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProcessScanner(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * With true, a scan starts at once in the background and its result reaches onScanResult on
     * the main thread, unless the callback is cancelled by then.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (!autoRefresh) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long start = SystemClock.elapsedRealtime();
                final List<ProcessRunningInfo> processes = scan();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!callback.isCancelled()) {
                            callback.onScanResult(SystemClock.elapsedRealtime() - start,
                                    processes.size(), processes);
                        }
                    }
                });
            }
        }, "process-scanner").start();
    }

    /**
     * Scans on the calling thread: onScanBegin, onScanItem for each package, onScanProgress as
     * the list grows and onScanComplete with the whole list, which is also returned.
     */
    public List<ProcessRunningInfo> scan() {
        callback.onScanBegin();
        List<ProcessRunningInfo> processes = new ArrayList<>();
        for (ProcessRunningInfo info : listRunning(context)) {
            if (callback.isCancelled()) {
                break;
            }
            callback.onScanItem(info.packageName);
            processes.add(info);
            callback.onScanProgress(processes);
        }
        callback.onScanComplete(processes);
        return processes;
    }

    /**
     * The running processes of other apps grouped by package, with useMemory the summed PSS in KB.
     */
    static List<ProcessRunningInfo> listRunning(Context context) {
        List<ProcessRunningInfo> result = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return result;
        }
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running == null) {
            return result;
        }
        Map<String, ProcessRunningInfo> byPackage = new LinkedHashMap<>();
        for (ActivityManager.RunningAppProcessInfo process : running) {
            if (process.pkgList == null) {
                continue;
            }
            int memory = readMemoryKb(am, process.pid);
            for (String packageName : process.pkgList) {
                if (context.getPackageName().equals(packageName)) {
                    continue;
                }
                ProcessRunningInfo info = byPackage.get(packageName);
                if (info == null) {
                    info = new ProcessRunningInfo();
                    info.packageName = packageName;
                    info.importance = process.importance;
                    info.pids = new int[0];
                    byPackage.put(packageName, info);
                }
                int[] pids = new int[info.pids.length + 1];
                System.arraycopy(info.pids, 0, pids, 0, info.pids.length);
                pids[info.pids.length] = process.pid;
                info.pids = pids;
                info.useMemory += memory;
                // The most important of its processes decides how the package is treated.
                info.importance = Math.min(info.importance, process.importance);
            }
        }
        result.addAll(byPackage.values());
        return result;
    }

    private static int readMemoryKb(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        return infos[0].getTotalPss();
    }

    public interface Callback {
        boolean isCancelled();

        void onScanBegin();

        void onScanItem(String packageName);

        void onScanProgress(List<ProcessRunningInfo> processes);

        void onScanComplete(List<ProcessRunningInfo> processes);

        void onScanResult(long time, int count, List<ProcessRunningInfo> processes);
    }
}
