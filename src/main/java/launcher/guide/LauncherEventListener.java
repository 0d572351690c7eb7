/*
 * Callback contract for launcher lifecycle, state, workspace, page, drag, cell, view, guide and
 * intent events. LauncherEventDispatcher implements it and relays these calls to its registered
 * implementations.
 */
package launcher.guide;

import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.base.cell.AbsChessView;
import com.bellara.xallauncher.Launcher;
import com.bellara.xallauncher.Workspace;

public interface LauncherEventListener {
    void onCreate();
    void onResume();
    void onPause();
    void onLauncherStateChanged(Launcher.State state);
    void onWorkspaceChanged(Workspace.State state);
    void onPageSelected(int currentPage);
    void onDragEnd();
    void onDragStart();
    void onCellUpdated(AbsChessView view, boolean updateCount);
    void onViewAttached(View view);
    void onEnter();
    void onIdle();
    /**
     * The dispatcher forwards this, onNewIntent and onIntentResult only after LicenseManager
     * reports agreement and permission.
     */
    void onStartGuide();
    void onNewIntent(Intent intent);
    void onIntentResult(Intent intent);
}
