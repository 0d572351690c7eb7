/*
 * Answers the launcher's state callbacks for one LauncherActivity, mostly with fixed values or
 * empty handlers. The active parts open the theme and settings screens, possibly through an intent
 * DeepLinkRouter resolves, and drive one lazily created SmartScreenManager. initSmartScreen
 * creates that manager, handleEvent binds its handler, menu and back presses go to its data model,
 * and onDestroy unregisters it. Until initSmartScreen has run, those calls do nothing and return
 * false. Permission results are forwarded to the event bus.
 */
package launcher.guide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.bellara.project_xal.launcher.LauncherActivity;
import com.bellara.project_xal.launcher.settings.main.XalSettingsActivity;
import com.bellara.xallauncher.InsettableFrameLayout;
import com.bellara.xallauncher.Launcher;
import com.elbelix.customize.activity.ThemeMainActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

public class LauncherHostCallbacks implements LauncherStateListener {

    private SmartScreenManager menuController;
    private LauncherActivity launcher;

    public LauncherHostCallbacks(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public View getSearchBar() {
        return null;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isSettingsEnabled() {
        return true;
    }

    @Override
    public boolean isCustomContentEnabled() {
        return false;
    }

    @Override
    public SearchCardModule getSearchCardModule() {
        return null;
    }

    @Override
    public boolean isIntroScreenEnabled() {
        return false;
    }

    @Override
    public void onClickThemeButton(View v) {
        Intent settingsIntent = new Intent(launcher, ThemeMainActivity.class);
        // When DeepLinkRouter returns an intent, it replaces the direct one and gets
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task comes forward with the
        // activities above it cleared. On null, the plain ThemeMainActivity intent is used.
        Intent lockerIntent = DeepLinkRouter.resolveIntent(launcher, settingsIntent);
        if (lockerIntent != null) {
            settingsIntent = lockerIntent;
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The view's tag travels with the view into startActivityFromView.
        launcher.startActivityFromView(v, settingsIntent, v.getTag());
    }

    @Override
    public void onClickSettingsButton(View v) {
        Intent settingsIntent = new Intent(launcher, XalSettingsActivity.class);
        // Same substitution as the theme button: a resolved intent wins and gets
        // FLAG_ACTIVITY_CLEAR_TOP; otherwise XalSettingsActivity is opened directly.
        Intent lockerIntent = DeepLinkRouter.resolveIntent(launcher, settingsIntent);
        if (lockerIntent != null) {
            settingsIntent = lockerIntent;
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        launcher.startActivityFromView(v, settingsIntent, v.getTag());
    }

    @Override
    public boolean isPerformanceCenterEnabled() {
        return SdkInitializer.isPerformanceCenterEnabled();
    }

    @Override
    public void initSmartScreen() {
        // The manager is created once and reused, but init runs again on every call.
        if (menuController == null) {
            menuController = new SmartScreenManager(launcher);
        }

        menuController.init();
    }

    public void handleEvent(LauncherEvent event) {
        // Only events of type 1010004 are acted on, and only after initSmartScreen has created the
        // manager.
        if (event.type == 1010004) {
            if (menuController != null) {
                menuController.bindHandler();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The manager or its data model may be absent; then the menu is reported as not handled.
        if (menuController != null && menuController.getDataModel() != null) {
            return menuController.getDataModel().onMenuPressed();
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        if (menuController != null && menuController.getDataModel() != null) {
            // Returns true only when the data model consumed the back press; false leaves the
            // press to the caller.
            return menuController.getDataModel().onBackPressed();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Nothing is unregistered if initSmartScreen never ran.
        if (menuController != null) {
            menuController.unregister();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code and grant results are dropped; only the permission names travel in the
        // message, with code 9.
        EventBus2.getInstance().getBus().post(new EventMessage(9, permissions));
    }

    @Override
    public Launcher.ContentPanel createContentPanel(InsettableFrameLayout dragLayer, Launcher.ContentPanelCallback onClick) {
        // Null means no custom content panel is supplied.
        return null;
    }

    /**
     * This and the other lifecycle and UI callbacks below are intentionally left empty.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPageSelected(int pageIndex) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClickAllAppsButton(View v) {
    }

    @Override
    public void onPageSwitch(View v, int screen) {
    }

    @Override
    public void onItemsBound(Object items) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public void bindAllApplications(ArrayList<AppItemInfo> appList) {
    }

    @Override
    public void onShowAllApps(boolean animated) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCreate(Bundle savedState) {
    }

    @Override
    public void onClickWallpaperButton(View v) {
    }

    @Override
    public void onHideAllApps(boolean animated) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPostCreate(Bundle savedState) {
    }

    @Override
    public void onClickWidgetsButton(View v) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onClickFolderIcon(View v) {
    }

    @Override
    public void onDragStarted(View v) {
    }

    @Override
    public void onHomeIntent() {
    }

    @Override
    public void onInteractionBegin() {
    }

    @Override
    public void onInteractionEnd() {
    }

    @Override
    public void onProviderChanged() {
    }

    @Override
    public void onBindingFinished() {
    }

    @Override
    public void onWorkspaceShown() {
    }

    @Override
    public void onAllAppsShown() {
    }

    @Override
    public boolean hasCustomPage() {
        return false;
    }

    @Override
    public boolean startSearch(String query, boolean refreshSuggestions, Bundle appSearchData, Rect sourceBounds) {
        return false;
    }
}
