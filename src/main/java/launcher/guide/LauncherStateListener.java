package launcher.guide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.bellara.xallauncher.InsettableFrameLayout;
import com.bellara.xallauncher.Launcher;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * What the launcher activity hands to the host that extends it (the smart screen, the theme and
 * settings buttons, search): its lifecycle, its clicks and states, and the questions the launcher
 * asks about what the host offers.
 */
public interface LauncherStateListener {

    void onCreate(Bundle savedState);

    void onPostCreate(Bundle savedState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    boolean onPrepareOptionsMenu(Menu menu);

    /**
     * @return true when the host took the back press
     */
    boolean handleBackPressed();

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void onHomeIntent();

    void onProviderChanged();

    void onBindingFinished();

    void onItemsBound(Object items);

    void bindAllApplications(ArrayList<AppItemInfo> appList);

    void onClickAllAppsButton(View v);

    void onClickFolderIcon(View v);

    void onClickWallpaperButton(View v);

    void onClickWidgetsButton(View v);

    void onClickThemeButton(View v);

    void onClickSettingsButton(View v);

    void onPageSelected(int pageIndex);

    void onPageSwitch(View v, int screen);

    void onDragStarted(View v);

    void onInteractionBegin();

    void onInteractionEnd();

    void onShowAllApps(boolean animated);

    void onHideAllApps(boolean animated);

    void onWorkspaceShown();

    void onAllAppsShown();

    /**
     * Makes the smart screen, the page beside the workspace.
     */
    void initSmartScreen();

    boolean isSearchEnabled();

    boolean isSettingsEnabled();

    boolean isCustomContentEnabled();

    boolean isIntroScreenEnabled();

    boolean isPerformanceCenterEnabled();

    boolean hasCustomPage();

    View getSearchBar();

    SearchCardModule getSearchCardModule();

    Launcher.ContentPanel createContentPanel(InsettableFrameLayout dragLayer,
                                             Launcher.ContentPanelCallback onClick);

    /**
     * @return true when the host ran the search
     */
    boolean startSearch(String query, boolean refreshSuggestions, Bundle appSearchData,
                        Rect sourceBounds);
}
