package com.bellara.xallauncher;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen activity: the workspace with its pages, the all-apps drawer, folders, widgets
 * and the global search. LauncherActivity builds on it.
 */
public class Launcher extends AppCompatActivity {

    /**
     * What the launcher shows.
     */
    public enum State {
        WORKSPACE,
        APPS,
        APPS_SPRING_LOADED,
        WIDGETS,
        WIDGETS_SPRING_LOADED,
        FOLDER,
        GLOBAL_SEARCH
    }

    /**
     * Told about the launcher by an overlay page (the smart screen) added beside the workspace.
     */
    public interface OverlayCallbacks {
        void onDrawerToggle(boolean open);

        void onWorkspaceToggle(boolean open);

        /**
         * How far the overlay is scrolled in, from 0 to 1.
         */
        void onScrollProgress(float progress);

        void onInsetsChanged(View view, Rect insets);

        boolean isOverlayEnabled();
    }
}
