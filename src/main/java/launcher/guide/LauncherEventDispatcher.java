/*
 * Fans launcher lifecycle and UI events out to registered LauncherEventListeners. It implements
 * the same interface, so the launcher can call a single object. Listeners are called in
 * registration order. Resume, pause, launcher state, workspace, page, cell-update and view-attach
 * events go to LauncherStatsManager before the listeners. onResume then also shows the cleaner
 * guide notification. The guide-start and intent events are dropped entirely until LicenseManager
 * reports agreement. One shared instance is created lazily by getInstance.
 */
package launcher.guide;

import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

import java.util.ArrayList;

public class LauncherEventDispatcher implements LauncherEventListener {
    /**
     * Registration-ordered list with no duplicates. addListener refuses null, so the null checks
     * in the loops do not skip anything added through it. A callback must not add or remove
     * listeners, because changing an ArrayList during for-each iteration throws
     * ConcurrentModificationException.
     */
    private ArrayList<LauncherEventListener> listeners;
    private boolean enabled;

    private static LauncherEventDispatcher instance;

    /**
     * Double-checked creation: the class lock is taken only while instance is still null, and the
     * second check keeps two racing threads from each building one.
     */
    public static LauncherEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (LauncherEventDispatcher.class) {
                if (instance == null) {
                    instance = new LauncherEventDispatcher();
                }
            }
        }
        return instance;
    }

    private LauncherEventDispatcher() {
        listeners = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onCreate();
            }
        }
    }

    @Override
    public void onResume() {
        // In each stats-reporting method, LauncherStatsManager is told before any listener.
        LauncherStatsManager.getInstance().onResume();
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onResume();
            }
        }

        // Runs only after every listener has handled onResume.
        NotificationHelper.showCleanerGuide(AppContextHolder.getContext());
    }

    @Override
    public void onPause() {
        LauncherStatsManager.getInstance().onPause();
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onPause();
            }
        }
    }

    @Override
    public void onLauncherStateChanged(Launcher.State state) {
        LauncherStatsManager.getInstance().onLauncherStateChanged(state);
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onLauncherStateChanged(state);
            }
        }
    }

    @Override
    public void onWorkspaceChanged(Workspace.State state) {
        LauncherStatsManager.getInstance().onWorkspaceChanged(state);
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onWorkspaceChanged(state);
            }
        }
    }

    @Override
    public void onPageSelected(int currentPage) {
        LauncherStatsManager.getInstance().onPageSelected(currentPage);
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onPageSelected(currentPage);
            }
        }
    }

    @Override
    public void onDragEnd() {
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onDragEnd();
            }
        }
    }

    @Override
    public void onDragStart() {
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onDragStart();
            }
        }
    }

    @Override
    public void onCellUpdated(AbsChessView view, boolean updateCount) {
        LauncherStatsManager.getInstance().onCellUpdated(view, updateCount);
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onCellUpdated(view, updateCount);
            }
        }
    }

    @Override
    public void onViewAttached(View view) {
        LauncherStatsManager.getInstance().onViewAttached(view);
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onViewAttached(view);
            }
        }
    }

    @Override
    public void onEnter(){
        if (null==listeners){
            return;
        }
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onEnter();
            }
        }
    }

    @Override
    public void onIdle() {
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onIdle();
            }
        }
    }

    @Override
    public void onStartGuide() {
        // Nothing is queued, so a guide start that arrives before agreement is lost rather than
        // delivered later.
        if (!LicenseManager.getInstance(AppContextHolder.getContext()).isAgreedAndPermitted()) {
            return;
        }
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onStartGuide();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Same license gate as onStartGuide, so intents that arrive before agreement are not
        // forwarded.
        if (!LicenseManager.getInstance(AppContextHolder.getContext()).isAgreedAndPermitted()) {
            return;
        }
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onIntentResult(Intent intent) {
        if (!LicenseManager.getInstance(AppContextHolder.getContext()).isAgreedAndPermitted()) {
            return;
        }
        for (LauncherEventListener listener : listeners){
            if (null!=listener){
                listener.onIntentResult(intent);
            }
        }
    }

    /**
     * Null and any listener already present (by equals) are ignored, so registering twice does not
     * cause double delivery.
     */
    public void addListener(LauncherEventListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry; null or absent listeners are ignored.
     */
    public void removeListener(LauncherEventListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * After clearing, the stats calls and the onResume notification still run, but no listener is
     * called.
     */
    public void clearListeners() {
        listeners.clear();
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
